// Stand-in for youth Banner 1.4.x (not served): only what this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** The app overrides displayImage to load path into the ImageView the banner made. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
