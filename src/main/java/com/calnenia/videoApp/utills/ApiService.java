/*
 * Declares the app's GET endpoints for Retrofit. Each method returns a Call that the caller
 * executes or enqueues, and the parsed body is the named model. Every call sends the user's auth
 * code as the authCode query parameter, and most also send app_version. Fixed parameters such as
 * page_size=10 and admission_status=true are written into the path strings.
 */
package com.calnenia.videoApp.utills;

import com.calnenia.videoApp.pojos.Blog;
import com.calnenia.videoApp.pojos.EnrolledClass;
import com.calnenia.videoApp.pojos.User;
import com.calnenia.videoApp.pojos.details_pojo.CourseDetails;
import com.calnenia.videoApp.pojos.details_pojo.Download;
import com.calnenia.videoApp.pojos.details_pojo.Video;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET("/v1/users/me")
    Call<User> getUser(@Query("authCode") String accessKey, @Query("fcm_id") String fcm_id);

    @GET("/v1/blogs?page_size=10")
    Call<Blog> getBlogs(@Query("authCode") String access_key, @Query("page_index") String page_index, @Query("app_version") String app_version);

    @GET("/v1/courses?admission_status=true&page_size=10")
    Call<EnrolledClass> getEnrolledClasses(@Query("authCode") String accessKey, @Query("page_index") String page_index, @Query("categories_id") String categories_id, @Query("app_version") String app_version);

    @GET("/v1/assignments/download")
    Call<Download> getAssignmentDownload(@Query("id") String contentId, @Query("authCode") String accessKey, @Query("course_id") String courseId, @Query("section_id") String sectionId, @Query("app_version") String appVersion);

    /**
     * Retrofit sends stream_urls as the text true or false.
     */
    @GET("/v1/videos/play-video")
    Call<Video> getVideoPlayUrl(@Query("id") String id, @Query("authCode") String accessKey, @Query("course_id") String courseId, @Query("section_id") String sectionId, @Query("app_version") String appVersion, @Query("stream_urls") boolean streamUrls);

    /**
     * The id is put into the path, so course 42 requests /v1/courses/42/classes.
     */
    @GET("/v1/courses/{id}/classes")
    Call<CourseDetails> getCourseDetails(@Path("id") String id, @Query("authCode") String accessKey, @Query("admission_status") String admission_status, @Query("app_version") String appVersion);
}
