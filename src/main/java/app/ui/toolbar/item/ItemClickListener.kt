/*
 * Callback that MenuItemView invokes with the item's position, tag and tapped view.
 */
package app.ui.toolbar.item

import android.view.View

interface ItemClickListener {
    fun onAction();

    fun onItemClick2(position : Int, tag : String, view : View);
}
