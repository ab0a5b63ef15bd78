// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.frame.PixelFrame: only what this app calls.
package com.tencent.liteav.videobase.frame;

import com.tencent.liteav.videobase.a.a.b;
import com.tencent.liteav.videobase.a.a.c;
import com.tencent.liteav.videobase.utils.g_2;

import java.nio.ByteBuffer;

/** A picture in memory (byte array or byte buffer) or in a texture, counted by retain/release. */
public class PixelFrame {
    private int width;
    private int height;
    private long timestamp;
    private g_2 rotation = g_2.NORMAL;
    private boolean mirrorHorizontal;
    private final b bufferType;
    private final c formatType;
    private byte[] data;
    private ByteBuffer buffer;
    private int textureId = -1;
    private int refCount = 1;

    public PixelFrame(int width, int height, b bufferType, c formatType) {
        this.width = width;
        this.height = height;
        this.bufferType = bufferType;
        this.formatType = formatType;
        int size = formatType == c.RGBA ? width * height * 4 : width * height * 3 / 2;
        if (bufferType == b.BYTE_BUFFER) {
            buffer = ByteBuffer.allocateDirect(size);
        } else {
            data = new byte[size];
        }
    }

    /** A frame that shows a texture. */
    public PixelFrame(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.bufferType = null;
        this.formatType = c.RGBA;
    }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public g_2 getRotation() { return rotation; }

    public void setRotation(g_2 rotation) { this.rotation = rotation; }

    public void setMirrorHorizontal(boolean mirror) { this.mirrorHorizontal = mirror; }

    public b getPixelBufferType() { return bufferType; }

    public c getPixelFormatType() { return formatType; }

    public byte[] getData() { return data; }

    public ByteBuffer getBuffer() { return buffer; }

    public int getTextureId() { return textureId; }

    public synchronized void retain() {
        refCount++;
    }

    /** Drops one hold; the memory goes with the last one. */
    public synchronized void release() {
        if (--refCount == 0) {
            data = null;
            buffer = null;
        }
    }
}
