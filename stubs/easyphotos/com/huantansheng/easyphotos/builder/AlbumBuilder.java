// Stand-in for EasyPhotos 3.x (not served): only what this app calls.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

/** Settings of one pick; start opens the picker for a result under the caller's request code. */
public class AlbumBuilder {
    private final Activity activity;
    private int count = 1;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    /** The most pictures that may be picked. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
