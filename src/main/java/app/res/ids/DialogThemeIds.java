/*
 * Holds the theme id that all three dialogs pass to new Dialog.
 */
package app.res.ids;

public final class DialogThemeIds
{
    public static final int dialogTheme = 0x7f1100e9;
}
