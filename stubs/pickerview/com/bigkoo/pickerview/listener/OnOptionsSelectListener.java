// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served): only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the positions chosen on the picker's wheels when the user confirms. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
