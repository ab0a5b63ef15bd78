package app.res2;

import com.lorrito.qszp.R;

/**
 * These are compile-time constants, so callers copy the value in and keep the old one until they
 * are rebuilt.
 */
public final class ThemeIds {

	public final static int themeIdA = 2131230882;

	public final static int themeIdB = 2131230888;

	// Names the callers read, each the generated R field of the resource it names.
	public static final int payButtonBackground = R.drawable.pay_button_background;
	public static final int stepCurrentBackground = R.drawable.step_current_background;
}
