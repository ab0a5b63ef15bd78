// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.b.a (a GL format converter): only what this app calls.
package com.tencent.liteav.videobase.b;

import android.opengl.GLES20;

import com.tencent.liteav.videobase.frame.c;
import com.tencent.liteav.videobase.utils.OpenGlUtils;

import java.nio.FloatBuffer;

/** Draws a texture into a pool slot; subclasses name the YUV layout they pack the picture into. */
public abstract class a {
    protected c pool;
    protected int width;
    protected int height;
    private int frameBufferId = -1;

    public void a(c pool) {
        this.pool = pool;
    }

    public void a(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void a(int textureId, c.a slot, FloatBuffer vertices, FloatBuffer texCoords) {
        if (frameBufferId == -1) {
            frameBufferId = OpenGlUtils.generateFrameBufferId();
        }
        OpenGlUtils.attachTextureToFrameBuffer(textureId, frameBufferId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, slot.c().a());
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
        OpenGlUtils.detachTextureFromFrameBuffer(frameBufferId);
    }

    public void b() {
        OpenGlUtils.deleteFrameBuffer(frameBufferId);
        frameBufferId = -1;
    }
}
