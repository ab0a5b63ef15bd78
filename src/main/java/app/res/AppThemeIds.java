/*
 * Holds one theme resource id, the same value as DialogThemeIds.dialogTheme.
 */
package app.res;

public final class AppThemeIds
{
    public static final int dialogTheme = 0x7f1100e9;
}
