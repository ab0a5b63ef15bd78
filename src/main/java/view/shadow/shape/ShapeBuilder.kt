package view.shadow.shape

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

/**
 * Describes a card background: a filled rounded shape with a border, and a shadow in the border
 * colour that shows past the shape by the shadow offset and elevation. Colours are colour ints,
 * sizes are pixels. ViewBackgroundUtil turns it into the view's background.
 */
class ShapeBuilder {
    private var fillColor = Color.WHITE
    private var borderColor = Color.TRANSPARENT
    private var cornerRadius = 0
    private var borderWidth = 1
    private var offsetX = 0
    private var offsetY = 0
    private var elevation = 0

    fun setBackColor(color: Int) = apply { fillColor = color }
    fun setFillColor(color: Int) = setBackColor(color)
    fun setSolidColor(color: Int) = setBackColor(color)

    fun setBorderColor(color: Int) = apply { borderColor = color }
    fun setStrokeColor(color: Int) = setBorderColor(color)

    fun setRadius(px: Int) = apply { cornerRadius = px }
    fun setCornerRadius(px: Int) = setRadius(px)

    /** Width of the border line; 0 draws none. */
    fun setStrokeWidth(px: Int) = apply { borderWidth = px }

    /** The callers ask for 2, the rounded rectangle, the only shape drawn. */
    fun setShapeType(type: Int) = this

    fun setShadowOffsetX(px: Int) = apply { offsetX = px }
    fun setShadowOffsetY(px: Int) = apply { offsetY = px }
    /** How far the shadow spreads past the shape on every side. */
    fun setShadowElevation(px: Int) = apply { elevation = px }

    private fun shape(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = cornerRadius.toFloat()
        drawable.setColor(color)
        return drawable
    }

    /**
     * A new drawable on each call. Without offset and elevation the shadow lies fully under the
     * shape, so only the shape and its border show.
     */
    fun build(): Drawable {
        val face = shape(fillColor)
        if (borderWidth > 0) face.setStroke(borderWidth, borderColor)
        val layers = LayerDrawable(arrayOf<Drawable>(shape(borderColor), face))
        // The shadow is the view's bounds moved by the offset; the shape gives way on the side the
        // shadow falls to, and by the elevation all round.
        layers.setLayerInset(0, maxOf(offsetX, 0), maxOf(offsetY, 0), maxOf(-offsetX, 0), maxOf(-offsetY, 0))
        layers.setLayerInset(1, maxOf(-offsetX, 0) + elevation, maxOf(-offsetY, 0) + elevation,
            maxOf(offsetX, 0) + elevation, maxOf(offsetY, 0) + elevation)
        return layers
    }
}
