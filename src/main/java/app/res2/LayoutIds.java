package app.res2;

import com.lorrito.qszp.R;

public final class LayoutIds {

	/**
	 * This is a compile-time constant, so callers keep the old value until they are rebuilt.
	 */
	public final static int layoutIdA = 2131820789;

	// Names the callers read, each the generated R field of the resource it names.
	public static final int bottomDialog = R.style.BottomDialog;
}
