/*
 * Holds a one-element int array and index 0, which selects its only entry.
 */
package app.res2;

public final class StyleableIds {

	public final static int styleableIndex = 0;

	public final static int[] styleableIds = new int[] {2130969033};

}
