/*
 * A playable video, parcelled as JSON and passed between screens, together with the request for
 * its play URL. getVideoDetails reads the private id, courseId and sectionId directly and sends
 * them with the user's token, the app version and a fixed true. It then passes either the server's
 * Video or the failure message to the listener.
 */
package com.calnenia.videoApp.pojos.details_pojo;

import android.content.Context;

import com.calnenia.videoApp.pojos.JsonParcelable;
import com.calnenia.videoApp.utills.ApiCallback;
import com.calnenia.videoApp.utills.ApiClient;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PrefsManager;

/**
 * A video of a course section; getVideoPlayUrl answers with the same video and its play URL.
 */
public class Video extends JsonParcelable {

    public static final Creator<Video> CREATOR = creator(Video.class);

    private String id;
    private String courseId;
    private String sectionId;
    private String title;
    private String heading;
    private String description;
    private String thumbnailUrl;
    private String sourceType;
    /**
     * Holds whatever play address the server sends. PlayerActivity plays it, and WebViewActivity
     * loads it as a page.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getUrl() {
        return url;
    }

    public static void getVideoDetails(final Context context, Video video, final OnVideoListener listener) {
        // ApiClient posts the callback to the main thread, so the listener can update views
        // directly.
        ApiClient.get().getVideoPlayUrl(video.id, PrefsManager.getInstance(context).getUser().token, video.courseId,
                video.sectionId, AppHelper.getAppVersion(context), true).enqueue(new ApiCallback<Video>(context, false) {
            @Override
            public void onSuccess(Video body) {
                listener.onSuccess(body);
            }

            @Override
            public void onFailed(String message) {
                listener.onFailure(message);
            }
        });
    }

    public interface OnVideoListener {

        void onSuccess(Video video);

        void onFailure(String message);
    }
}
