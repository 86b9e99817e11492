/*
 * Stores the logged-in user, the selected course, the Firebase token and the next sync deadline in
 * one private SharedPreferences file, with objects saved as Gson JSON. The instance is a
 * singleton, but the preferences and editor are static and replaced on every getInstance call, so
 * methods should be reached through getInstance(context) each time. Every write commits
 * synchronously before returning.
 */
package com.calnenia.videoApp.utills;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calnenia.videoApp.pojos.User;
import com.calnenia.videoApp.pojos.details_pojo.Course;

public class PrefsManager {

    private static PrefsManager instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager();
        }
        prefs = context.getSharedPreferences("calneNia", Context.MODE_PRIVATE);
        editor = prefs.edit();
        return instance;
    }

    public Course getCourse() {
        String courseString = prefs.getString("courseDetails", null);
        if (courseString != null) {
            return new Gson().fromJson(courseString, Course.class);
        } else return null;
    }

    /**
     * Stores a deadline rather than the given time: a non-zero value gets five minutes (300000 ms)
     * added, so shouldForceSync returns true only after that. Zero is stored unchanged.
     */
    public void setLastSyncTime(long milliSeconds) {
        if (milliSeconds != 0)
            milliSeconds += (1000 * 60 * 5);
        editor.putLong("lastSyncTime", milliSeconds);
        editor.commit();
    }

    /**
     * Gson writes a null user as the text null; the remove that follows replaces that pending
     * write, so no user stays stored.
     */
    public void saveUser(User user) {
        editor.putString("UserLogin", new Gson().toJson(user));
        if (user == null) {
            editor.remove("UserLogin");
        }
        editor.commit();
    }

    public void saveCourse(Course course) {
        editor.putString("courseDetails", new Gson().toJson(course));
        editor.commit();
    }

    public void saveFirebaseToken(String token) {
        editor.putString("firebase", token);
        editor.commit();
    }

    public String getFirebaseToken() {
        return prefs.getString("firebase", null);
    }

    /**
     * Zero means no sync has been recorded yet.
     */
    public long getLastSyncTime() {

        long lastSyncTime = prefs.getLong("lastSyncTime", 0);
        if (lastSyncTime == 0) return 0;
        return lastSyncTime;
    }

    public User getUser() {
        String userString = prefs.getString("UserLogin", null);
        if (userString != null) {
            return new Gson().fromJson(userString, User.class);
        } else return null;
    }

    /**
     * After this, getCourse returns null until a course is saved again.
     */
    public void clearCourse() {
        editor.putString("courseDetails", null);
        editor.remove("courseDetails");
        editor.commit();
    }
}
