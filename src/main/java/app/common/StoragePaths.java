package app.common;

import android.os.Environment;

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
}
