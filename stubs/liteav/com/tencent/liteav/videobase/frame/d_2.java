// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.frame.d (texture holder): only what this app calls.
package com.tencent.liteav.videobase.frame;

public class d_2 {
    /** A texture of a given size, counted by retain/release; back to its pool with the last release. */
    public static class a {
        private final int textureId;
        private final int width;
        private final int height;
        private int refCount = 1;

        public a(int textureId, int width, int height) {
            this.textureId = textureId;
            this.width = width;
            this.height = height;
        }

        public int a() { return textureId; }

        public int b() { return width; }

        public int c() { return height; }

        /** A frame showing this texture, for the given GL context. */
        public PixelFrame a(Object glContext) {
            return new PixelFrame(textureId, width, height);
        }

        public synchronized void retain() {
            refCount++;
        }

        public synchronized void release() {
            refCount--;
        }
    }
}
