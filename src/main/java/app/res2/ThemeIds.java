package app.res2;

/**
 * These are compile-time constants, so callers copy the value in and keep the old one until they
 * are rebuilt.
 */
public final class ThemeIds {

	public final static int themeIdA = 2131230882;

	public final static int themeIdB = 2131230888;

}
