// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.utils.OpenGlUtils: only what this app calls.
package com.tencent.liteav.videobase.utils;

import android.opengl.EGL14;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class OpenGlUtils {

    public static FloatBuffer createNormalCubeVerticesBuffer() {
        return floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    }

    /** Texture coordinates for a quad turned by rotation and flipped as asked. */
    public static FloatBuffer createTextureCoordsBuffer(g_2 rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] c = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        for (int turns = rotation.ordinal(); turns > 0; turns--) {
            // one quarter turn: corners move round (0,0)->(1,0)->(1,1)->(0,1)
            for (int i = 0; i < c.length; i += 2) {
                float x = c[i];
                c[i] = 1f - c[i + 1];
                c[i + 1] = x;
            }
        }
        for (int i = 0; i < c.length; i += 2) {
            if (flipHorizontal) c[i] = 1f - c[i];
            if (flipVertical) c[i + 1] = 1f - c[i + 1];
        }
        return floats(c);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public static Object getCurrentContext() {
        return EGL14.eglGetCurrentContext();
    }

    public static void glViewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }

    public static int generateFrameBufferId() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        return ids[0];
    }

    public static void deleteFrameBuffer(int id) {
        if (id != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{id}, 0);
        }
    }

    public static void attachTextureToFrameBuffer(int textureId, int frameBufferId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public static void detachTextureFromFrameBuffer(int frameBufferId) {
        attachTextureToFrameBuffer(0, frameBufferId);
    }

    /** Reads RGBA pixels of the bound framebuffer into a ByteBuffer or a byte[]. */
    public static void readPixels(int x, int y, int width, int height, Object buffer) {
        if (buffer instanceof byte[]) {
            ByteBuffer target = ByteBuffer.allocateDirect(width * height * 4);
            GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, target);
            target.get((byte[]) buffer, 0, Math.min(target.capacity(), ((byte[]) buffer).length));
        } else {
            ByteBuffer target = (ByteBuffer) buffer;
            target.position(0);
            GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, target);
        }
    }

    public static void copyDataFromByteBufferToByteBuffer(ByteBuffer from, ByteBuffer to, int length) {
        ByteBuffer src = from.duplicate();
        src.position(0).limit(length);
        to.position(0);
        to.put(src);
        to.position(0);
    }

    public static void copyDataFromByteBufferToByteArray(ByteBuffer from, byte[] to, int length) {
        ByteBuffer src = from.duplicate();
        src.position(0);
        src.get(to, 0, length);
    }

    public static void copyDataFromByteArrayToByteBuffer(byte[] from, ByteBuffer to, int length) {
        to.position(0);
        to.put(from, 0, length);
        to.position(0);
    }

    /** Converts a YUV 4:2:0 picture between I420, NV12 and NV21 (planes or byte arrays). */
    public static void convertYuvFormat(com.tencent.liteav.videobase.a.a.c fromFormat, Object from,
                                        com.tencent.liteav.videobase.a.a.c toFormat, Object to, int width, int height) {
        byte[] src = bytes(from, width * height * 3 / 2);
        byte[] dst = new byte[src.length];
        int ySize = width * height;
        int q = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i = 0; i < q; i++) {
            byte u;
            byte v;
            switch (fromFormat) {
                case I420: u = src[ySize + i]; v = src[ySize + q + i]; break;
                case NV12: u = src[ySize + 2 * i]; v = src[ySize + 2 * i + 1]; break;
                default: v = src[ySize + 2 * i]; u = src[ySize + 2 * i + 1]; break;
            }
            switch (toFormat) {
                case I420: dst[ySize + i] = u; dst[ySize + q + i] = v; break;
                case NV12: dst[ySize + 2 * i] = u; dst[ySize + 2 * i + 1] = v; break;
                default: dst[ySize + 2 * i] = v; dst[ySize + 2 * i + 1] = u; break;
            }
        }
        if (to instanceof byte[]) {
            System.arraycopy(dst, 0, (byte[]) to, 0, dst.length);
        } else {
            copyDataFromByteArrayToByteBuffer(dst, (ByteBuffer) to, dst.length);
        }
    }

    private static byte[] bytes(Object buffer, int length) {
        if (buffer instanceof byte[]) {
            return (byte[]) buffer;
        }
        byte[] out = new byte[length];
        copyDataFromByteBufferToByteArray((ByteBuffer) buffer, out, length);
        return out;
    }
}
