package app.common;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/destination";

    static {
        String sourceDir = rootDir + "/source/";
        String photoDir = rootDir + "/photo/";
        String cacheDir = rootDir + "/cache/";
    }

    /**
     * @return null if the path has no extension
     */
    public static String getFileExtension(String pathLine) {
        // Any dot counts, even in a directory: "/a.b/c" gives "b/c", and "x." gives an empty
        // string. A null path throws.
        int pointLocation = pathLine.lastIndexOf(".");
        if (pointLocation == -1) {
            return null;
        } else {
            return pathLine.substring(pointLocation + 1);
        }
    }

    /**
     * A new picture file in rootDir/photo (the folder is made when missing), named by the time and
     * a random number so that an earlier picture is never reused. The file itself is not created.
     */
    public static File createImageFile() {
        File dir = new File(rootDir + "/photo/");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".jpg");
    }
}
