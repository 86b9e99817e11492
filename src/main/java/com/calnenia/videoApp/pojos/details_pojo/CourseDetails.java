/*
 * Fetches a class's course, sending the user's token, the admission status as a string and the app
 * version, and hands the parsed answer to a DataListener. Before that, it records the answer's
 * appVersion in BatchDetailActivity's static fields.
 */
package com.calnenia.videoApp.pojos.details_pojo;

import android.content.Context;

import com.calnenia.videoApp.pojos.DataListener;
import com.calnenia.videoApp.pojos.EnrolledClass;
import com.calnenia.videoApp.utills.ApiCallback;
import com.calnenia.videoApp.utills.ApiClient;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PrefsManager;
import com.calnenia.videoApp.views.BatchDetailActivity;

/**
 * getCourseDetails' answer: the class's course and the server's current app version.
 */
public class CourseDetails {

    private Data data;

    public Data getData() {
        return data;
    }

    public static void getCourseDetails(final Context context, EnrolledClass enrolledClass, final DataListener listener) {
        // "" + boolean sends the literal "true" or "false".
        ApiClient.get().getCourseDetails(enrolledClass.getId(), PrefsManager.getInstance(context).getUser().token,
                "" + enrolledClass.getAdmissionStatus(), AppHelper.getAppVersion(context)).enqueue(new ApiCallback<CourseDetails>(context, false) {
            @Override
            public void onSuccess(CourseDetails body) {
                // MainCategoryActivity.onResume compares this version with the app's own.
                BatchDetailActivity.updateInfo = body.getData().appVersion;
                // Any non-null appVersion counts as an update being available, whatever its value;
                // no comparison is made here.
                BatchDetailActivity.updateAvailable = BatchDetailActivity.updateInfo != null;
                // The statics are set first, so the listener and any screen it opens already see
                // them.
                listener.onCourseDetailsReceived(body);
            }

            @Override
            public void onFailed(String message) {
                listener.onFailed();
            }
        });
    }

    public static class Data {

        private Course course;
        private String appVersion;

        public Course getCourse() {
            return course;
        }
    }
}
