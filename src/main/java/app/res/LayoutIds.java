package app.res;

import com.lorrito.qszp.R;

/** Layout resource ids read by the app, each the generated R field of the resource it names. */
public final class LayoutIds {
    public static final int activity_my_income_home = R.layout.activity_my_income_home;
}
