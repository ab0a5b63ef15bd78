/*
 * Lets the EasyPhotos picker load its thumbnails, GIFs and bitmaps through Glide. Every method
 * starts a fresh Glide request from the given context, so request lifecycles follow that context.
 * getCacheBitmap is the only blocking call; the other methods load asynchronously into the given
 * ImageView.
 */
package app.auth.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Glide-backed implementation of the EasyPhotos image loader; one shared instance comes from
 * getInstance().
 */
public class GlideImageLoader implements ImageEngine {

    /**
     * Filled lazily by getInstance; code that assigns it directly bypasses the lock.
     */
    public static GlideImageLoader instance;

    /**
     * Double-checked lock: the unlocked check skips synchronizing once the instance exists, and
     * the second check inside the lock stops two racing first callers from each constructing one.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // Decodes straight to a Bitmap, so a GIF source yields a single frame.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(uri);
        // get() blocks the calling thread until Glide delivers a bitmap sized to width by height;
        // a failed load surfaces as an exception from get().
        return requestBuilder.submit(width, height).get();
    }

    @Override
    public void loadGif(Context context, Uri uri, ImageView imageView) {
        // asGif plays the animation and needs a GIF source; the cross-fade blends in the result
        // when it arrives.
        Glide.with(context).asGif().load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri uri, ImageView imageView) {
        // asBitmap shows only a still first frame of the GIF, for places where animation isn't
        // wanted.
        Glide.with(context).asBitmap().load(uri).into(imageView);
    }
}
