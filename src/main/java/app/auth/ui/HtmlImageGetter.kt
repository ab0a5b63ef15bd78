/*
 * Supplies images for Html.fromHtml: getDrawable returns an empty LevelListDrawable at once and
 * Glide fills it later, after which the TextView's text is reassigned so the spans are laid out
 * again with the loaded image.
 */
package app.auth.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class HtmlImageGetter(mContext: Context, mTextView: AppCompatTextView, private val maxWidthDp: Float) : Html.ImageGetter {

    val context: Context = mContext
    val textView: AppCompatTextView = mTextView
    val maxWidth: Float
        get() = maxWidthDp

    override fun getDrawable(source: String?): Drawable {
        val drawable = LevelListDrawable()
        Glide.with(context)
            .asBitmap()
            .load(source)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    drawable.addLevel(1, 1, BitmapDrawable(context.resources, resource))
                    // Fit the image to the screen width minus the margin, keeping its aspect ratio
                    val realWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, maxWidth)
                    // Height keeps the aspect ratio with integer math: if the screen is 1080 px
                    // and the subtracted dp value converts to 96 px, width is 984, and a 600x400
                    // bitmap gets height 400*984/600 = 656.
                    val realHeight = resource.height * realWidth / resource.width
                    drawable.setBounds(0, 0, realWidth, realHeight)
                    drawable.setLevel(1)
                    textView.invalidate()
                    // Reassigning the same text forces a new layout; invalidate alone only redraws
                    // with the bounds measured before the image arrived.
                    textView.text = textView.text
                }
            })
        return drawable
    }
}
