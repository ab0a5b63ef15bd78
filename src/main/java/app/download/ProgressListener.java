/*
 * Receives the bytes read so far, the expected total, and whether the stream has ended.
 */
package app.download;

public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes, boolean done);
}
