package com.thin.downloadmanager;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for ThinDownloadManager's request (not served here): what to fetch, where to, and whom
 * to tell.
 */
public class DownloadRequest {

    public enum Priority {LOW, MEDIUM, HIGH}

    final Uri uri;
    Uri destinationUri;
    DownloadStatusListenerV1 statusListener;
    volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    /**
     * Ignored, as are priority and context; the library retries by this policy.
     */
    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        return this;
    }

    public DownloadRequest setDownloadContext(Context context) {
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }
}
