/*
 * A course as parcelled JSON, in which each section holds its videos and downloads.
 * BatchDetailActivity flattens them in that order into one list.
 */
package com.calnenia.videoApp.pojos.details_pojo;

import com.calnenia.videoApp.pojos.JsonParcelable;

import java.util.List;

public class Course extends JsonParcelable {

    public static final Creator<Course> CREATOR = creator(Course.class);

    private String id;
    private String title;
    private List<Section> sections;

    public String getTitle() {
        return title;
    }

    public List<Section> getSections() {
        return sections;
    }

    /**
     * Not parcelable on its own; it travels inside the Course's JSON. Its lists are null when the
     * JSON omits them.
     */
    public static class Section {

        private String id;
        private List<Video> videos;
        private List<Download> downloads;

        public List<Video> getVideos() {
            return videos;
        }

        public List<Download> getDownloads() {
            return downloads;
        }
    }
}
