/*
 * Adapts an ArrayList to the wheel picker's WheelAdapter interface, returning items by position
 * and counting zero for a null or empty list.
 */
package app.wheel;

import com.contrarywind.adapter.WheelAdapter;

import java.util.ArrayList;

public class WheelArrayAdapter<T> implements WheelAdapter {
    public ArrayList<T> items = null;

    public WheelArrayAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemsCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public int indexOf(Object o) {
        return 0;
    }

}
