package app.common.res;

import com.lorrito.qszp.R;

/** View ids read by the app, each the generated R field of the resource it names. */
public final class ViewIds {
    public static final int card = R.id.card;
    public static final int cardName = R.id.cardName;
    public static final int des = R.id.des;
    public static final int price = R.id.price;
    public static final int title = R.id.title;
    public static final int youhui = R.id.youhui;
}
