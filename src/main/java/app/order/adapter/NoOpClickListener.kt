/*
 * Click listener that ignores every click, used to replace earlier handlers.
 */
package app.order.adapter

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
