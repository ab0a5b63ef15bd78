// Stand-in for mylhyl zxing scanner (not served): only what this app calls.
package com.mylhyl.zxing.scanner;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;

/** The look of the scanner's frame and tip, and the formats it looks for. */
public class ScannerOptions {
    int frameStrokeColor = 0xFFFFFFFF;
    float frameStrokeWidth = 1f;
    int frameWidth = 240;
    int frameHeight = 240;
    int frameCornerLength = 15;
    int frameCornerWidth = 2;
    int frameCornerColor = 0xFF00FF00;
    Collection<BarcodeFormat> scanMode;
    String tipText = "";
    int tipTextSize = 15;
    int tipTextColor = 0xFFFFFFFF;
    double cameraZoomRatio = 0;

    private ScannerOptions() {
    }

    public static class Builder {
        private final ScannerOptions options = new ScannerOptions();

        public Builder setFrameStrokeColor(int color) {
            options.frameStrokeColor = color;
            return this;
        }

        /** Width of the frame's line, in dp. */
        public Builder setFrameStrokeWidth(float width) {
            options.frameStrokeWidth = width;
            return this;
        }

        /** Size of the frame, in dp. */
        public Builder setFrameSize(int width, int height) {
            options.frameWidth = width;
            options.frameHeight = height;
            return this;
        }

        /** Length of the corner marks, in dp. */
        public Builder setFrameCornerLength(int length) {
            options.frameCornerLength = length;
            return this;
        }

        /** Thickness of the corner marks, in dp. */
        public Builder setFrameCornerWidth(int width) {
            options.frameCornerWidth = width;
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            options.frameCornerColor = color;
            return this;
        }

        public Builder setScanMode(BarcodeFormat... formats) {
            options.scanMode = Arrays.asList(formats);
            return this;
        }

        public Builder setTipText(String text) {
            options.tipText = text;
            return this;
        }

        /** Tip text size, in sp. */
        public Builder setTipTextSize(int size) {
            options.tipTextSize = size;
            return this;
        }

        public Builder setTipTextColor(int color) {
            options.tipTextColor = color;
            return this;
        }

        public Builder setCameraZoomRatio(double ratio) {
            options.cameraZoomRatio = ratio;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}
