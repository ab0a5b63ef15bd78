/*
 * Loads each banner image with Glide into the given ImageView, passing path straight to
 * Glide.load, so any model Glide accepts works.
 */
package app.auth.ui

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.loader.ImageLoader

class BannerImageLoader(var radius: Float) : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // and stay visible at the view's edges; radius goes through DensityUtils.dip2px first.
        val options = RequestOptions().transforms(
            CenterCrop(),
            RoundedCorners(DensityUtils.dip2px(context, radius))
        )
        Glide.with(context)
            .asDrawable()
            .apply(options)
            .load(path)
            .into(imageView)
    }
}
