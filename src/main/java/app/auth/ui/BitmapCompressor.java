/*
 * Produces JPEG-encoded bitmaps in memory. compressToSize re-decodes a bitmap and downsamples it
 * toward a 150-pixel edge when its full-quality JPEG is over a kilobyte limit. toJpegBytes returns
 * full-quality JPEG bytes.
 */
package app.auth.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    public BitmapCompressor() {
    }

    public static Bitmap compressToSize(Bitmap bitmap, int sizeKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // Integer division counts whole kilobytes, so 2047 bytes counts as 1. The limit only picks
        // the path; the downsampled result is never measured again.
        if(baos.toByteArray().length / 1024 > sizeKB) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // first pass only reads the image bounds
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(isBm, null, newOpts);
            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = 150.0F;
            float ww = 150.0F;
            int be;
            // A 1200x1600 image gives be = (int)(1600 / 150) = 10. Landscape or square images use
            // the width instead.
            if(w < h && (float)h > hh) {
                be = (int)((float)h / hh);
            } else {
                be = (int)((float)w / ww);
            }

            // Images under 150 pixels give 0, which becomes 1, meaning no downsampling.
            if(be <= 0) {
                be = 1;
            }

            newOpts.inSampleSize = be;
            // The bounds pass used up the first stream, so a fresh one is opened over the same
            // bytes.
            isBm = new ByteArrayInputStream(baos.toByteArray());
            return BitmapFactory.decodeStream(isBm, null, newOpts);
        }

        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    public static byte[] toJpegBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Recycling comes after compress has filled the buffer, and the caller must not draw the
        // bitmap afterwards.
        if(isRecycle) {
            bitmap.recycle();
        }

        byte[] bytes = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
