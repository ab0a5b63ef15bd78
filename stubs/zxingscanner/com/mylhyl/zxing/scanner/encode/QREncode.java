// Stand-in for mylhyl zxing scanner (not served): only what this app calls.
package com.mylhyl.zxing.scanner.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Draws text as a QR code bitmap with zxing's QRCodeWriter. */
public class QREncode {
    private final String contents;
    private final int size;
    private final int color;
    private final int background;
    private final Integer margin;

    private QREncode(Builder builder) {
        contents = builder.contents;
        size = builder.size;
        color = builder.color;
        background = builder.background;
        margin = builder.margin;
    }

    /** The code as a size x size bitmap, or null when there is nothing to encode. */
    public Bitmap encodeAsBitmap() {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (margin != null) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                pixels[row + x] = matrix.get(x, y) ? color : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static class Builder {
        private String contents;
        private int size;
        private int color = 0xFF000000;
        private int background = 0xFFFFFFFF;
        private Integer margin;

        /** The size defaults to seven eighths of the screen's shorter side. */
        public Builder(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        /** Width and height in px. */
        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setQrBackground(int background) {
            this.background = background;
            return this;
        }

        /** Quiet zone around the code, in modules. */
        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public QREncode build() {
            return new QREncode(this);
        }
    }
}
