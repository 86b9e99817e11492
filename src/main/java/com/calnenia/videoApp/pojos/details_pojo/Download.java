/*
 * A downloadable file of a section, parcelled as JSON, together with the request for its details.
 * getDownloadDetails sends the item's id, course id and section id with the user's token and the
 * app version, then passes either the server's Download or the failure message to the listener.
 * Only Gson sets the fields; nothing here assigns them.
 */
package com.calnenia.videoApp.pojos.details_pojo;

import android.content.Context;

import com.calnenia.videoApp.pojos.JsonParcelable;
import com.calnenia.videoApp.utills.ApiCallback;
import com.calnenia.videoApp.utills.ApiClient;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PrefsManager;

/**
 * A download of a course section; getAssignmentDownload answers with the same download, whether
 * it is available to this user and its file URL.
 */
public class Download extends JsonParcelable {

    public static final Creator<Download> CREATOR = creator(Download.class);

    private String id;
    private String downloadId;
    private String courseId;
    private String sectionId;
    private String title;
    private String heading;
    private String description;
    /**
     * Spelled this way, the field name must match the JSON key for Gson to fill it. It is false
     * when the key is missing.
     */
    private boolean availabe;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAvailabe() {
        return availabe;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public static void getDownloadDetails(final Context context, Download download, final OnDownloadActionListener listener) {
        // The first argument is id, not downloadId.
        ApiClient.get().getAssignmentDownload(download.getId(), PrefsManager.getInstance(context).getUser().token, download.getCourseId(),
                download.getSectionId(), AppHelper.getAppVersion(context)).enqueue(new ApiCallback<Download>(context, false) {
            @Override
            public void onSuccess(Download body) {
                listener.onSuccess(body);
            }

            @Override
            public void onFailed(String message) {
                // For a non-200 code this is the HTTP reason phrase. For a network failure it is
                // the exception's message, which can be null.
                listener.onFailure(message);
            }
        });
    }

    public interface OnDownloadActionListener {

        void onSuccess(Download download);

        void onFailure(String message);
    }
}
