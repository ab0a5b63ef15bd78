// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.frame.g (frame drawer): only what this app calls.
package com.tencent.liteav.videobase.frame;

import android.opengl.GLES20;

import com.tencent.liteav.videobase.a.a.a_2;
import com.tencent.liteav.videobase.utils.OpenGlUtils;

/** Copies a texture frame into a pool slot of the target size (scaleType is not applied). */
public class g_2 {
    private final int width;
    private final int height;
    private int frameBufferId = -1;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void a(PixelFrame frame, a_2 scaleType, c.a slot) {
        if (frameBufferId == -1) {
            frameBufferId = OpenGlUtils.generateFrameBufferId();
        }
        // Read from the frame's texture, write into the slot's.
        OpenGlUtils.attachTextureToFrameBuffer(frame.getTextureId(), frameBufferId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, slot.c().a());
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
        OpenGlUtils.detachTextureFromFrameBuffer(frameBufferId);
    }

    public void a() {
        OpenGlUtils.deleteFrameBuffer(frameBufferId);
        frameBufferId = -1;
    }
}
