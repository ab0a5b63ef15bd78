package view.shadow.shape

import android.view.View

/**
 * Sets a view's background from a ShapeBuilder. The view keeps its own padding.
 */
object ViewBackgroundUtil {

    @JvmStatic
    fun applyShape(view: View, shape: ShapeBuilder) {
        view.background = shape.build()
    }

    @JvmStatic
    fun setBackground(view: View, shape: ShapeBuilder) = applyShape(view, shape)
}
