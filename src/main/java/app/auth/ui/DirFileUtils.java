package app.auth.ui;

import java.io.File;

import app.common.StoragePaths;

/**
 * Temporary picture files for the camera and the crop screen.
 */
public class DirFileUtils {

    /** A new, randomly named picture file; see StoragePaths.createImageFile. */
    public static File getTempImgRanNameFile() {
        return StoragePaths.createImageFile();
    }
}
