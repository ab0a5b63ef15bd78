// Stand-in for WheelView 4.x (com.contrarywind, not served): only what this app calls.
package com.contrarywind.interfaces;

/** An item that gives the text a wheel shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
