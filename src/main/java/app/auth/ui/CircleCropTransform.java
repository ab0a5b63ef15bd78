package app.auth.ui;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide transformation that crops a picture to a circle filling the target size (avatars).
 */
public class CircleCropTransform extends CircleCrop {
}
