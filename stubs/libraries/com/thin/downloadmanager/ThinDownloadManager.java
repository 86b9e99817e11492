package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ThinDownloadManager (not served here): each request is downloaded to its
 * destination on a thread of its own; progress, completion and failure reach the listener on the
 * main thread.
 */
public class ThinDownloadManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadRequest> requests = new HashMap<>();
    private int lastId;

    public int add(final DownloadRequest request) {
        final int id = ++lastId;
        requests.put(id, request);
        // One new thread per request here, while the library queues requests by priority for a
        // fixed pool of threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        }).start();
        return id;
    }

    public int cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request == null) return 0;
        request.cancelled = true;
        return 1;
    }

    private void download(final DownloadRequest request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail(request, connection.getResponseCode(), connection.getResponseMessage());
                return;
            }
            final long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(request.destinationUri.getPath())) {
                for (int read; (read = in.read(buffer)) != -1 && !request.cancelled; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    final long downloaded = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.statusListener.onProgress(request, total, downloaded, total > 0 ? (int) (downloaded * 100 / total) : 0);
                        }
                    });
                }
            }
            if (request.cancelled) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.statusListener.onDownloadComplete(request);
                }
            });
        } catch (Exception e) {
            // Error code 0 for any exception here; the library reports its own error codes.
            fail(request, 0, e.getMessage());
        }
    }

    private void fail(final DownloadRequest request, final int errorCode, final String errorMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.statusListener.onDownloadFailed(request, errorCode, errorMessage);
            }
        });
    }
}
