package app.auth.ui;

import android.Manifest;

/**
 * Runtime permissions that are asked for together.
 */
public class PermissionConstants {

    public static class Group {
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
