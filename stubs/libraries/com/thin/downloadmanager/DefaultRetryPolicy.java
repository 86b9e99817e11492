package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's retry policy (not served here): one try, no retries.
 */
public class DefaultRetryPolicy {
}
