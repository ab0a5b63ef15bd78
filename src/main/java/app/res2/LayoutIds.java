package app.res2;

public final class LayoutIds {

	/**
	 * This is a compile-time constant, so callers keep the old value until they are rebuilt.
	 */
	public final static int layoutIdA = 2131820789;

}
