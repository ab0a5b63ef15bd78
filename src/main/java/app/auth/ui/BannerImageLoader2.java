/*
 * Static factories that each build a new Glide RequestOptions with one resource id used as the
 * placeholder, error and fallback image. Loading, failed and null-source requests therefore all
 * show the same thing. The factories differ only in which resource they use, and only
 * centerCropOptions adds cropping.
 */
package app.auth.ui;

import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

import app.base.ColorRes;
import app.base.DrawableRes2;

public abstract class BannerImageLoader2 extends ImageLoader {

    public static RequestOptions defaultOptions() {
        RequestOptions requestOptions = new RequestOptions();
        int color = ColorRes.primaryColor;
        return requestOptions
                .placeholder(color)
                .error(color)
                .fallback(color);
    }

    public static RequestOptions alternateOptions() {
        RequestOptions requestOptions = new RequestOptions();
        int placeholderDrawable = DrawableRes2.placeholderDrawable;
        return requestOptions
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .fallback(placeholderDrawable);
    }

    /**
     * Center-cropping scales the image to fill the target and trims the overflow, unlike the other
     * factories, which keep Glide's default scaling.
     */
    public static RequestOptions centerCropOptions() {
        RequestOptions requestOptions = new RequestOptions().centerCrop();
        int color = ColorRes.placeholderColor;
        return requestOptions
                .placeholder(color)
                .error(color)
                .fallback(color);
    }

    /**
     * Same placeholder resource as centerCropOptions, but without cropping.
     */
    public static RequestOptions plainOptions() {
        RequestOptions requestOptions = new RequestOptions();
        int color = ColorRes.placeholderColor;
        return requestOptions
                .placeholder(color)
                .error(color)
                .fallback(color);
    }
}
