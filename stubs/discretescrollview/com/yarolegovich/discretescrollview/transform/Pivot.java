// Stand-in for DiscreteScrollView 1.x (not served): only what this app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** The point of an item that a transformation scales around. */
public class Pivot {
    public enum Y {
        CENTER;

        public Pivot create() {
            return new Pivot();
        }
    }

    /** Puts the vertical pivot in the middle of the item. */
    public void setOn(View view) {
        view.setPivotY(view.getHeight() * 0.5f);
    }
}
