/*
 * A bottom sheet fragment that listens for scroll state changes of an expandable group list and
 * for edit and action events from a comment edit view.
 */
package app.ui.dialog.save

import android.widget.AbsListView
import com.velterio.commonlibrary.commentlayout.CommEditTextView
import com.velterio.commonlibrary.view.ExpandableGroupListView

class ExpandableEditView:AppBottomSheetFragment(),
        ExpandableGroupListView.OnScrollStateChangedListener,
        CommEditTextView.OnEditListener,CommEditTextView.OnActionListener
{
    override fun onScrollIdle(view: AbsListView?) {
    }
}
