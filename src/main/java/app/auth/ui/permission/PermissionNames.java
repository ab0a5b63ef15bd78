package app.auth.ui.permission;

import app.auth.ui.PermissionConstants;

/**
 * Permission groups by name.
 */
public class PermissionNames {

    /** Reading and writing external storage. */
    public static final String[] STORAGE = PermissionConstants.Group.STORAGE;
}
