/*
 * Gson fills this same class for the page and for each class in it, and only the inner items carry
 * id, title and admissionStatus. It is parcelled as JSON, so a value set through
 * setAdmissionStatus travels with it.
 */
package com.calnenia.videoApp.pojos;

import java.util.List;

/**
 * getEnrolledClasses' answer: a page of classes in data, each class an EnrolledClass with this
 * user's admission status.
 */
public class EnrolledClass extends JsonParcelable {

    public static final Creator<EnrolledClass> CREATOR = creator(EnrolledClass.class);

    private String id;
    private String title;
    private boolean admissionStatus;
    private List<EnrolledClass> data;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * False when the JSON omits the key. CourseDetails sends it as "true" or "false".
     */
    public boolean getAdmissionStatus() {
        return admissionStatus;
    }

    public void setAdmissionStatus(boolean admissionStatus) {
        this.admissionStatus = admissionStatus;
    }

    public List<EnrolledClass> getData() {
        return data;
    }
}
