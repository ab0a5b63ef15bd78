package app.shop.mall;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorRes {
    public static final int infoToolbarBackground = R.color.infoToolbarBackground;
    public static final int memberToolbarBackground = R.color.memberToolbarBackground;
    public static final int qrCode = R.color.qrCode;
    public static final int textPrimary = R.color.textPrimary;
    public static final int textSecondary = R.color.textSecondary;
}
