/*
 * Measures and clears the app's internal cache directory, plus the external one when storage is
 * mounted. getCacheSize walks each tree with getDirSize to sum file lengths, then formats the
 * total with formatSize. clearCache removes the same trees recursively through deleteDir.
 */
package app.auth.ui;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
   public CacheUtil() {
   }

   public static void clearCache(Context context) {
      deleteDir(context.getCacheDir());
      if(Environment.getExternalStorageState().equals("mounted")) {
         deleteDir(context.getExternalCacheDir());
      }

   }

   /**
    * Children are deleted depth-first, because a directory must be empty before it can be deleted.
    * The walk stops at the first child that fails and returns false, leaving the rest in place.
    * The directory itself is removed too, so clearCache deletes the cache directories and not only
    * their contents.
    */
   public static boolean deleteDir(File dir) {
      if(dir != null && dir.isDirectory()) {
         String[] children = dir.list();

         for(int i = 0; i < children.length; ++i) {
            boolean success = deleteDir(new File(dir, children[i]));
            if(!success) {
               return false;
            }
         }
      }

      return dir.delete();
   }

   public static long getDirSize(File file) throws Exception {
      long size = 0L;

      try {
         File[] fileList = file.listFiles();

         for(int i = 0; i < fileList.length; ++i) {
            if(fileList[i].isDirectory()) {
               size += getDirSize(fileList[i]);
            } else {
               size += fileList[i].length();
            }
         }
      } catch (Exception e) {
         // Any failure, such as listFiles returning null for an unreadable directory, is printed,
         // and the bytes summed so far are returned.
         e.printStackTrace();
      }

      return size;
   }

   /**
    * Divides by 1024 per unit and keeps two decimals, rounded half up. For example, 512 gives
    * 0.50K, 1536 gives 1.50K and 5242880 gives 5.00M. Anything below 1 MB, including sizes under 1
    * KB, is shown in K.
    */
   public static String formatSize(double size) {
      double kiloByte = size / 1024.0D;
      double megaByte = kiloByte / 1024.0D;
      if(megaByte < 1.0D) {
         return (new BigDecimal(Double.toString(kiloByte))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
      } else {
         double gigaByte = megaByte / 1024.0D;
         if(gigaByte < 1.0D) {
            return (new BigDecimal(Double.toString(megaByte))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
         } else {
            double teraBytes = gigaByte / 1024.0D;
            return teraBytes < 1.0D?(new BigDecimal(Double.toString(gigaByte))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G":(new BigDecimal(teraBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
         }
      }
   }

   public static String getCacheSize(Context context) throws Exception {
      long cacheSize = getDirSize(context.getCacheDir());
      if(Environment.getExternalStorageState().equals("mounted")) {
         cacheSize += getDirSize(context.getExternalCacheDir());
      }

      return formatSize((double)cacheSize);
   }
}
