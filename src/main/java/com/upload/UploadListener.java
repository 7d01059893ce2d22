package com.upload;

/**
 * Told how an upload to the image store went; called on the main thread.
 */
public interface UploadListener {
    void onProgress(String key, double percent);

    void onComplete(String key, boolean complete);
}
