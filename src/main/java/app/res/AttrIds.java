/*
 * Pairs an attribute id array with named index positions into it.
 */
package app.res;

public final class AttrIds
{
    public static final int[] attrValues = {
        0x7f0401c8,
        0x7f0401e6,
    };
    /**
     * Reordering attrValues means updating indexFirst and indexSecond to match.
     */
    public static final int indexFirst = 0;
    public static final int indexSecond = 1;
}
