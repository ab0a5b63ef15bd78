/*
 * Wraps an OkHttp ResponseBody so that reading its bytes reports running progress to a
 * ProgressListener. Length and media type come from the wrapped body unchanged. source() builds,
 * only once, a buffered source on top of a ForwardingSource that counts every read.
 */
package app.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody  extends ResponseBody {
    public final ResponseBody responseBody;
    public final ProgressListener progressListener;
    public BufferedSource bufferedSource;
    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override public BufferedSource source() {
        // Created once and cached, so every caller reads through the same counter; a second
        // wrapper would restart totalBytesRead at 0.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    public final Source source(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A return of -1 marks end of stream and adds nothing to the total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Called on every read, on the reading thread. Example with contentLength 16384
                // and reads returning 8192, 8192, then -1: (8192, 16384, false), (16384, 16384,
                // false), (16384, 16384, true). The total is -1 when the length is unknown.
                progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
