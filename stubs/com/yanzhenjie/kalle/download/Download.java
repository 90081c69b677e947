/*
 * Stand-in for Kalle's download (not served by a registry): streams the url into
 * directory/fileName on the calling thread, reporting progress as it goes, then calls back
 * onStart, onFinish or onException, and onEnd, in that order.
 */
package com.yanzhenjie.kalle.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Download {
    private final String url;
    private String directory;
    private String fileName;
    private ProgressBar progressBar;

    public interface ProgressBar {
        void onProgress(int progress, long byteCount, long speed);
    }

    public Download(String url) {
        this.url = url;
    }

    public Download directory(String directory) {
        this.directory = directory;
        return this;
    }

    public Download fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Download onProgress(ProgressBar progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    /**
     * Blocks and calls back on the calling thread, and never calls onCancel; Kalle's perform
     * returns a Canceller at once and calls back later.
     */
    public void perform(Callback callback) {
        callback.onStart();
        File file = new File(directory, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            long start = System.currentTimeMillis();
            long byteCount = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    byteCount += n;
                    if (progressBar != null) {
                        long millis = Math.max(1, System.currentTimeMillis() - start);
                        progressBar.onProgress(total > 0 ? (int) (byteCount * 100 / total) : 0, byteCount, byteCount * 1000 / millis);
                    }
                }
            }
        } catch (Exception e) {
            callback.onException(e);
            callback.onEnd();
            return;
        }
        callback.onFinish(file.getPath());
        callback.onEnd();
    }
}
