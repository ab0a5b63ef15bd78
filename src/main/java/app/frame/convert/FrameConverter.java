/*
 * Turns GPU textures into frames for registered listeners, each registration keyed by pixel
 * format, channel and buffer type. processFrame first scales, rotates or mirrors the input into a
 * pooled texture when it differs from mConfig. renderFrame then hands listeners the texture
 * itself, an RGBA read-back and YUV outputs through deliverFrame. Only the first requested YUV
 * format in sSupportedFormats is rendered by a GPU converter and read back; later formats are
 * converted from that result in memory, and each read-back frame is copied into the other buffer
 * kind when listeners ask for it. initialize must run before processFrame so the frame factory and
 * texture pool exist, and release frees the GL objects and allows initialize again.
 */
package app.frame.convert;

import android.opengl.GLES20;

import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.frame.d_2;
import com.tencent.liteav.videobase.frame.f_2;
import com.tencent.liteav.videobase.g.e_2;
import com.tencent.liteav.videobase.utils.OpenGlUtils;
import com.tencent.liteav.videobase.utils.g_2;
import com.tencent.liteav.videobase.a.a.c;
import com.tencent.liteav.videobase.a.a.b;
import com.tencent.liteav.videobase.a.a.a_2;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FrameConverter {
    // YUV formats in the order they are produced; the first requested one is rendered on the GPU,
    // the following ones are converted from it on the CPU.
    public static final c[] sSupportedFormats =
            new c[]{c.I420, c.NV21, c.NV12};

    /**
     * One registration: frames of a single buffer type go to the listener on the channel it
     * registered with; addOutput and removeOutput match registrations by channel and listener
     * identity only.
     */
    public static class Output {
        public final b           bufferType;
        public final int         channel;
        public final com.tencent.liteav.videobase.f.b.a listener;

        public Output(b bufferType, int channel, com.tencent.liteav.videobase.f.b.a listener) {
            this.bufferType = bufferType;
            this.channel = channel;
            this.listener = listener;
        }
    }

    public final com.tencent.liteav.videobase.f.a                   mConfig;
    /**
     * removeOutput drops a format's list once it is empty, so a present key means at least one
     * listener, which renderFrame relies on when it picks the YUV format to render.
     */
    public final Map<c, List<Output>>                                mOutputs;
    /**
     * Filled lazily by getConverter, one converter per YUV format, reused across frames until
     * release.
     */
    public final Map<c, com.tencent.liteav.videobase.b.a>            mConverters;
    /**
     * Full-quad geometry and unrotated, unmirrored coordinates for the GPU converters; rotation
     * and mirroring are already applied in processFrame.
     */
    public final FloatBuffer                                         mVertexBuffer;
    public final FloatBuffer                                         mTexCoordBuffer;
    public       f_2                                                 mFrameFactory;
    /**
     * Created on the first frame that needs a transform and reused for later ones.
     */
    public       com.tencent.liteav.videobase.frame.g_2              mIntermediateFrame;
    /**
     * Staging buffer for read-backs whose height is not a multiple of 8; allocated once, on first
     * use.
     */
    public       ByteBuffer                                          mTempBuffer;
    public       com.tencent.liteav.videobase.frame.c                mTexturePool;
    /**
     * -1 means no framebuffer yet; readFrameData creates it on demand and release deletes it.
     */
    public       int                                                 mFrameBufferId = -1;
    public       boolean                                             mStarted       = false;

    public FrameConverter(com.tencent.liteav.videobase.f.a config) {
        mConfig = config;
        mOutputs = new HashMap<>();
        mConverters = new HashMap<>();
        mVertexBuffer = OpenGlUtils.createNormalCubeVerticesBuffer();
        mTexCoordBuffer =
                OpenGlUtils.createTextureCoordsBuffer(g_2.NORMAL, false, false);
    }

    /**
     * Calls made while already started are ignored, so the first texture pool stays in use until
     * release.
     */
    public void initialize(com.tencent.liteav.videobase.frame.c texturePool) {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mFrameFactory = new f_2();
        mTexturePool = texturePool;
    }

    /**
     * True while any format has a listener, because removeOutput deletes emptied lists.
     */
    public boolean hasOutputs() {
        return !mOutputs.isEmpty();
    }

    public void processFrame(long timestamp, d_2.a texture) {
        // Scale, rotate or mirror into an intermediate texture unless the input already matches the config.
        if (texture.b() != mConfig.a || texture.c() != mConfig.b
                || mConfig.c != g_2.NORMAL || mConfig.d) {
            if (mIntermediateFrame == null) {
                mIntermediateFrame = new com.tencent.liteav.videobase.frame.g_2(mConfig.a, mConfig.b);
            }
            PixelFrame pixelFrame = texture.a(OpenGlUtils.getCurrentContext());
            // For quarter turns the source sizes are swapped before rotating, e.g. a texture
            // reporting 1280 and 720 becomes a 720 by 1280 frame, which is then center-cropped
            // into the config size.
            if (mConfig.c == g_2.ROTATION_90 || mConfig.c == g_2.ROTATION_270) {
                pixelFrame.setWidth(texture.c());
                pixelFrame.setHeight(texture.b());
            } else {
                pixelFrame.setWidth(texture.b());
                pixelFrame.setHeight(texture.c());
            }
            pixelFrame.setRotation(mConfig.c);
            pixelFrame.setMirrorHorizontal(mConfig.d);
            // The pooled slot receives the transformed image.
            com.tencent.liteav.videobase.frame.c.a slot = mTexturePool.a(mConfig.a, mConfig.b);
            mIntermediateFrame.a(pixelFrame, a_2.CENTER_CROP, slot);
            pixelFrame.release();
            d_2.a outputTexture = slot.c();
            // Retained before the slot goes back to the pool, so the texture stays valid through
            // renderFrame.
            outputTexture.retain();
            mTexturePool.a(slot);
            texture = outputTexture;
        } else {
            // Retained so the single release after renderFrame balances in both branches and the
            // caller's texture keeps its own reference count.
            texture.retain();
        }
        renderFrame(timestamp, texture);
        texture.release();
    }

    /**
     * A registration with the same channel and listener already under this format is kept as is,
     * even if bufferType differs; the same pair may still be added under other formats.
     */
    public void addOutput(b bufferType, c format, int channel,
                          com.tencent.liteav.videobase.f.b.a listener) {
        List<Output> outputs = mOutputs.computeIfAbsent(format,
                pixelFormat -> new ArrayList<>());
        for (Output output : outputs) {
            if (output.channel == channel && output.listener == listener) {
                return;
            }
        }
        outputs.add(new Output(bufferType, channel, listener));
    }

    /**
     * Removes at most one match per format.
     */
    public void removeOutput(int channel, com.tencent.liteav.videobase.f.b.a listener) {
        Iterator<Map.Entry<c, List<Output>>> iterator = mOutputs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<c, List<Output>> entry = iterator.next();
            for (Output output : entry.getValue()) {
                if (output.channel == channel && output.listener == listener) {
                    // Safe inside the for-each only because the loop breaks right after the
                    // removal.
                    entry.getValue().remove(output);
                    break;
                }
            }
            if (entry.getValue().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Converters are released and cleared so getConverter builds fresh ones after a new
     * initialize.
     */
    public void release() {
        for (com.tencent.liteav.videobase.b.a converter : mConverters.values()) {
            converter.b();
        }
        mConverters.clear();
        if (mIntermediateFrame != null) {
            mIntermediateFrame.a();
            mIntermediateFrame = null;
        }
        if (mFrameFactory != null) {
            mFrameFactory.b();
            mFrameFactory = null;
        }
        OpenGlUtils.deleteFrameBuffer(mFrameBufferId);
        mFrameBufferId = -1;
        mStarted = false;
    }

    /**
     * Delivery order is the texture frame, then RGBA, then the YUV formats in sSupportedFormats
     * order.
     */
    public final void renderFrame(long timestamp, d_2.a texture) {
        int width = texture.b();
        int height = texture.c();
        PixelFrame textureFrame = texture.a(OpenGlUtils.getCurrentContext());
        // Texture-backed listeners get the frame first, with no read-back.
        deliverFrame(textureFrame, timestamp);
        textureFrame.release();

        // The RGBA frame is only needed for delivery inside convertFrame, so it is released at
        // once; null means no RGBA listener.
        PixelFrame rgbaFrame = convertFrame(timestamp, texture, c.RGBA);
        if (rgbaFrame != null) {
            rgbaFrame.release();
        }

        int writePixelFormatIndex = -1;
        // Finds the first YUV format with listeners, e.g. with only NV21 and NV12 registered the
        // index is 1 and NV21 is the one rendered on the GPU.
        for (int i = 0; i < sSupportedFormats.length; i++) {
            if (mOutputs.containsKey(sSupportedFormats[i])) {
                writePixelFormatIndex = i;
                break;
            }
        }
        if (writePixelFormatIndex < 0) {
            return;
        }

        // The converter writes its YUV output into this pooled slot, which is read back below and
        // then returned to the pool.
        com.tencent.liteav.videobase.frame.c.a slot = mTexturePool.a(width, height);
        com.tencent.liteav.videobase.b.a converter = getConverter(sSupportedFormats[writePixelFormatIndex]);
        if (converter == null) {
            return;
        }
        OpenGlUtils.glViewport(0, 0, width, height);
        converter.a(texture.a(), slot, mVertexBuffer, mTexCoordBuffer);
        PixelFrame outputFrame = convertFrame(timestamp, slot.c(),
                sSupportedFormats[writePixelFormatIndex]);
        com.tencent.liteav.videobase.utils.a.a(outputFrame);
        mTexturePool.a(slot);

        Object baseBuffer;
        // The CPU conversions read from whichever storage the read-back frame used.
        if (outputFrame.getPixelBufferType() == b.BYTE_BUFFER) {
            baseBuffer = outputFrame.getBuffer();
        } else {
            baseBuffer = outputFrame.getData();
        }

        // Later formats without listeners get no frame; with I420 and NV12 registered, NV21 is
        // skipped and NV12 is converted from the I420 bytes.
        for (int i = writePixelFormatIndex + 1; i < sSupportedFormats.length; i++) {
            c pixelFormat = sSupportedFormats[i];
            int byteBufferOutputCount = countOutputs(pixelFormat, b.BYTE_BUFFER);
            int byteArrayOutputCount = countOutputs(pixelFormat, b.BYTE_ARRAY);
            PixelFrame writableFrame = null;
            // A byte buffer is preferred when any listener wants one, and copyAndDeliver then
            // fills the byte-array listeners from it.
            if (byteBufferOutputCount != 0) {
                writableFrame =
                        mFrameFactory.a(width, height, b.BYTE_BUFFER,
                                sSupportedFormats[i]);
            } else if (byteArrayOutputCount != 0) {
                writableFrame =
                        mFrameFactory.a(width, height, b.BYTE_ARRAY,
                                sSupportedFormats[i]);
            }
            if (writableFrame != null) {
                OpenGlUtils.convertYuvFormat(outputFrame.getPixelFormatType(), baseBuffer,
                        writableFrame.getPixelFormatType(),
                        writableFrame.getPixelBufferType() == b.BYTE_BUFFER
                                ? writableFrame.getBuffer() : writableFrame.getData(),
                        width, height);
                deliverFrame(writableFrame, timestamp);
                copyAndDeliver(timestamp, writableFrame, byteBufferOutputCount,
                        byteArrayOutputCount);
                writableFrame.release();
            }
        }
        // Released only after every CPU conversion, since they all read baseBuffer.
        outputFrame.release();
    }

    /**
     * Returns null when no listener wants pixelFormat; otherwise the frame has already been
     * delivered in both buffer kinds, and the caller must release it.
     */
    public final PixelFrame convertFrame(long timestamp, d_2.a texture, c pixelFormat) {
        int byteBufferOutputCount = countOutputs(pixelFormat, b.BYTE_BUFFER);
        int byteArrayOutputCount = countOutputs(pixelFormat, b.BYTE_ARRAY);
        if (byteBufferOutputCount == 0 && byteArrayOutputCount == 0) {
            return null;
        }
        final PixelFrame pixelFrame;
        // A byte buffer is filled first when any listener wants one, e.g. two byte-buffer
        // listeners and one byte-array listener get one read-back plus one copy.
        if (byteBufferOutputCount != 0) {
            pixelFrame = mFrameFactory.a(texture.b(), texture.c(),
                    b.BYTE_BUFFER, pixelFormat);
            readFrameData(pixelFormat, texture, pixelFrame.getBuffer());
        } else {
            pixelFrame = mFrameFactory.a(texture.b(), texture.c(),
                    b.BYTE_ARRAY, pixelFormat);
            readFrameData(pixelFormat, texture, pixelFrame.getData());
        }
        deliverFrame(pixelFrame, timestamp);
        copyAndDeliver(timestamp, pixelFrame, byteBufferOutputCount, byteArrayOutputCount);
        return pixelFrame;
    }

    /**
     * A format with no registrations gives 0.
     */
    public final int countOutputs(c pixelFormat, b bufferType) {
        int count = 0;
        List<Output> outputs = mOutputs.get(pixelFormat);
        if (outputs != null) {
            for (Output output : outputs) {
                if (output.bufferType == bufferType) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Reads the texture through one shared framebuffer, sized by mConfig.a and mConfig.b rather
     * than by the texture.
     */
    public final void readFrameData(c pixelFormat, d_2.a texture, Object buffer) {
        int width = mConfig.a;
        int height = mConfig.b;
        if (mFrameBufferId == -1) {
            mFrameBufferId = OpenGlUtils.generateFrameBufferId();
        }
        // The texture is attached before binding so readPixels reads it, and detached in both
        // branches afterwards.
        OpenGlUtils.attachTextureToFrameBuffer(texture.a(), mFrameBufferId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        if (pixelFormat == c.RGBA) {
            OpenGlUtils.readPixels(0, 0, width, height, buffer);
            OpenGlUtils.detachTextureFromFrameBuffer(mFrameBufferId);
        } else {
            // The YUV data (width * height * 3 / 2 bytes) is packed into RGBA pixels,
            // so only 3/8 of the rows have to be read back.
            if ((height % 8) == 0) {
                // For example 640 by 480 reads 180 rows of 640 RGBA pixels, 460800 bytes, exactly
                // 640 * 480 * 3 / 2.
                OpenGlUtils.readPixels(0, 0, width, height * 3 / 8, buffer);
            } else {
                // Rounds the row count up, e.g. a height of 270 gives 102 rows, 261120 bytes, more
                // than the 259200 needed, so the read goes to mTempBuffer and only 259200 bytes
                // are copied out.
                int readHeight = (height * 3 + 7) / 8;
                if (mTempBuffer == null) {
                    mTempBuffer = ByteBuffer.allocateDirect(width * readHeight * 4);
                }
                OpenGlUtils.readPixels(0, 0, mConfig.a, readHeight, mTempBuffer);
                if (buffer instanceof ByteBuffer) {
                    OpenGlUtils.copyDataFromByteBufferToByteBuffer(mTempBuffer,
                            (ByteBuffer) buffer, width * height * 3 / 2);
                } else {
                    OpenGlUtils.copyDataFromByteBufferToByteArray(mTempBuffer, (byte[]) buffer
                            , width * height * 3 / 2);
                }
            }
            OpenGlUtils.detachTextureFromFrameBuffer(mFrameBufferId);
        }
    }

    /**
     * The frame has already gone to listeners of its own buffer type; this makes a copy in the
     * other kind only when listeners of that kind exist, and releases it after delivery.
     */
    public final void copyAndDeliver(long timestamp, PixelFrame pixelFrame,
                                     int byteBufferOutputCount, int byteArrayOutputCount) {
        if (pixelFrame.getPixelBufferType() == b.BYTE_BUFFER) {
            if (byteArrayOutputCount != 0) {
                PixelFrame byteArrayFrame = mFrameFactory.a(pixelFrame.getWidth(),
                        pixelFrame.getHeight(), b.BYTE_ARRAY,
                        pixelFrame.getPixelFormatType());
                OpenGlUtils.copyDataFromByteBufferToByteArray(pixelFrame.getBuffer(),
                        byteArrayFrame.getData(), byteArrayFrame.getData().length);
                deliverFrame(byteArrayFrame, timestamp);
                byteArrayFrame.release();
            }
        } else if (pixelFrame.getPixelBufferType() == b.BYTE_ARRAY) {
            if (byteBufferOutputCount != 0) {
                PixelFrame byteBufferFrame = mFrameFactory.a(pixelFrame.getWidth(),
                        pixelFrame.getHeight(), b.BYTE_BUFFER,
                        pixelFrame.getPixelFormatType());
                OpenGlUtils.copyDataFromByteArrayToByteBuffer(pixelFrame.getData(),
                        byteBufferFrame.getBuffer(), pixelFrame.getData().length);
                deliverFrame(byteBufferFrame, timestamp);
                byteBufferFrame.release();
            }
        }
    }

    /**
     * Listeners only get frames matching both the frame's pixel format and buffer type.
     */
    public final void deliverFrame(PixelFrame pixelFrame, long timestamp) {
        List<Output> outputs = mOutputs.get(pixelFrame.getPixelFormatType());
        if (outputs == null || outputs.isEmpty()) {
            return;
        }
        // Blocks until all issued GL commands finish, so a listener that reads a texture-backed
        // frame sees the completed rendering.
        GLES20.glFinish();
        pixelFrame.setTimestamp(timestamp);
        for (Output output : outputs) {
            if (output.bufferType != pixelFrame.getPixelBufferType()) {
                continue;
            }
            output.listener.a(output.channel, pixelFrame);
        }
    }

    /**
     * Formats other than the three YUV ones give null, which makes renderFrame stop without YUV
     * output.
     */
    public final com.tencent.liteav.videobase.b.a getConverter(c format) {
        com.tencent.liteav.videobase.b.a converter = mConverters.get(format);
        if (converter == null) {
            switch (format) {
                case NV21: {
                    converter = new com.tencent.liteav.videobase.g.g_2();
                    break;
                }
                case I420: {
                    converter = new e_2();
                    break;
                }
                case NV12: {
                    converter = new com.tencent.liteav.videobase.g.f_2();
                    break;
                }
                default:
                    return null;
            }
            // Set up once at creation with a null pool argument and mConfig.a and mConfig.b, then
            // cached for later frames.
            converter.a((com.tencent.liteav.videobase.frame.c) null);
            converter.a(mConfig.a, mConfig.b);
            mConverters.put(format, converter);
        }
        return converter;
    }
}
