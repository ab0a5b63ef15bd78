// Stand-in for DiscreteScrollView 1.x (not served): only what this app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes an item's look by where it is: 0 in the middle, -1 and 1 one page to either side. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
