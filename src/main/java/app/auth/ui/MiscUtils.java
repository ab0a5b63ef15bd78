package app.auth.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Small helpers the screens share: counts, phone and ID masking, stroke text, saving bitmaps and
 * downloads to external storage, file paths of Uris and the Umeng channel.
 */
public class MiscUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** qszp/temprou on external storage: the startup advert file and saved screenshots. */
    private static File tempDir() {
        return new File(Environment.getExternalStorageDirectory(), "qszp" + File.separator + "temprou");
    }

    // ---- text ----

    /** Below 10000 as it is; from 10000 in tens of thousands with one decimal, e.g. "1.2w". */
    public static String formatCount(int count) {
        return count < 10000 ? String.valueOf(count) : tenThousands(count) + "w";
    }

    /** As formatCount with "万", e.g. "1.2万". */
    public static String formatCountChinese(int count) {
        return count < 10000 ? String.valueOf(count) : tenThousands(count) + "万";
    }

    private static String tenThousands(int count) {
        DecimalFormat format = new DecimalFormat("0.#");
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(count / 10000.0);
    }

    /** "13812345678" gives "138****5678"; null gives "", and shorter numbers stay as they are. */
    public static String maskPhone(String phone) {
        if (phone == null) return "";
        if (phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Keeps the first and last four characters, e.g. "3301**********1234"; null gives "". */
    public static String maskIdNumber(String idNumber) {
        if (idNumber == null) return "";
        if (idNumber.length() <= 8) return idNumber;
        StringBuilder sb = new StringBuilder(idNumber.substring(0, 4));
        for (int i = 8; i < idNumber.length(); i++) sb.append('*');
        return sb.append(idNumber.substring(idNumber.length() - 4)).toString();
    }

    /** An 11-digit mainland mobile number starting 13 to 19. */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** 5 gives "05", 12 gives "12". */
    public static String padTwoDigits(long value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /** Draws the text with an outline of width px, a lighter bold than a bold typeface; 0 turns it off. */
    public static void setStrokeText(TextView textView, float width) {
        Paint paint = textView.getPaint();
        paint.setStyle(width > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(width);
        textView.invalidate();
    }

    /** Measures view with no size limit, so getMeasuredWidth/Height give its natural size. */
    public static void measureZero(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    // ---- files ----

    public static boolean existsInTempDir(String fileName) {
        return new File(tempDir(), fileName).exists();
    }

    /** Writes the stream to qszp/temprou/fileName; false when it could not be written. */
    public static boolean saveTempRouFile(InputStream inputStream, String fileName, Context context) {
        return writeStream(inputStream, new File(tempDir(), fileName));
    }

    /** Writes the stream to qszp/apk/fileName, where the update installer looks for it. */
    public static boolean saveApkFile(InputStream inputStream, String fileName, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "qszp" + File.separator + "apk");
        return writeStream(inputStream, new File(dir, fileName));
    }

    /** Saves bitmap into the public Pictures folder; the path, or null when it failed. */
    public static String saveBitmapToPictures(String fileName, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return saveBitmap(bitmap, new File(dir, fileName));
    }

    /** Saves bitmap into qszp/temprou; the path, or null when it failed. */
    public static String saveBitmapToTempDir(String fileName, Bitmap bitmap) {
        return saveBitmap(bitmap, new File(tempDir(), fileName));
    }

    /** Asks the media scanner to add the file, so it shows in the gallery. */
    public static void scanMediaFile(Context context, String path) {
        if (path == null) return;
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The UMENG_CHANNEL meta-data of the application; null when the manifest has none. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) return null;
            Object channel = info.metaData.get("UMENG_CHANNEL");
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** JPEG for a .jpg/.jpeg name, PNG otherwise. */
    private static String saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) return null;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        String name = file.getName().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean writeStream(InputStream in, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }
}
