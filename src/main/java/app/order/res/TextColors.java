package app.order.res;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class TextColors {
    public static final int hintText = R.color.hintText;
    public static final int priceText = R.color.priceText;
    public static final int primaryText = R.color.primaryText;
    public static final int timeLabelText = R.color.timeLabelText;
}
