// Stand-in for youth Banner 1.4.x (not served): only what this app calls.
package com.youth.banner;

public class BannerConfig {
    /** Banner style: no indicator. */
    public static final int NOT_INDICATOR = 0;
    /** Indicator gravity: centred. */
    public static final int CENTER = 6;
}
