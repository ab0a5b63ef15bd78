// Stand-in for WheelView 4.x (com.contrarywind, not served): only what this app calls.
package com.contrarywind.listener;

/** Called when a WheelView comes to rest on an item after the user moved it. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
