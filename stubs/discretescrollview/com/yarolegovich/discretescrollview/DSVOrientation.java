// Stand-in for DiscreteScrollView 1.x (not served): only what this app calls.
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

/** The direction a DiscreteScrollView pages in. */
public enum DSVOrientation {
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
