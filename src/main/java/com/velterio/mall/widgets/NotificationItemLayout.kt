/*
 * A FrameLayout with only the XML constructors and no behavior of its own. Its content comes
 * entirely from child views.
 */
package com.velterio.mall.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NotificationItemLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }
}
