/*
 * Callbacks for a data request. CourseDetails.getCourseDetails calls only onCourseDetailsReceived
 * or onFailed.
 */
package com.calnenia.videoApp.pojos;

import com.calnenia.videoApp.pojos.details_pojo.CourseDetails;

import java.util.List;

public interface DataListener {

    void onCourseDetailsReceived(CourseDetails courseDetails);

    void onEnrolledListReceived(List<EnrolledClass> list);

    void onFailed();
}
