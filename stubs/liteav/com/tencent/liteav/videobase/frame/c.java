// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.frame.c (texture pool): only what this app calls.
package com.tencent.liteav.videobase.frame;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/** Hands out textures of a size and takes them back for reuse. */
public class c {
    /** A pool slot holding one texture. */
    public static class a {
        private final d_2.a texture;

        a(d_2.a texture) {
            this.texture = texture;
        }

        public d_2.a c() { return texture; }
    }

    private final List<a> free = new ArrayList<>();

    public a a(int width, int height) {
        for (a slot : free) {
            if (slot.texture.b() == width && slot.texture.c() == height) {
                free.remove(slot);
                return slot;
            }
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        return new a(new d_2.a(ids[0], width, height));
    }

    public void a(a slot) {
        free.add(slot);
    }
}
