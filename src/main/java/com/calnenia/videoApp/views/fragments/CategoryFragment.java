/*
 * Builds a ListView, then loads page 1 of classes from getEnrolledClasses, sending the user's
 * token, the page number as a string and the category id, or null when there are no arguments. A
 * successful answer replaces classes and the adapter together, so a tapped row's position picks
 * the class shown there. A tap asks CourseDetails for the course, and only on success is the
 * course saved and BatchDetailActivity launched.
 */
package com.calnenia.videoApp.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calnenia.videoApp.pojos.DataListener;
import com.calnenia.videoApp.pojos.EnrolledClass;
import com.calnenia.videoApp.pojos.details_pojo.CourseDetails;
import com.calnenia.videoApp.utills.ApiCallback;
import com.calnenia.videoApp.utills.ApiClient;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PrefsManager;
import com.calnenia.videoApp.views.BatchDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the classes of the CATEGORY_ID argument; without one, the user's own classes. A tap
 * fetches the class's course, stores it and opens the batch screen.
 */
public class CategoryFragment extends Fragment {

    /**
     * loadData takes its context from this view, so it must exist before loadData runs.
     */
    public ListView contentView;
    /**
     * Starts empty, so there are no rows to tap before the first answer. Each page replaces the
     * list rather than appending to it.
     */
    private List<EnrolledClass> classes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new ListView(inflater.getContext());
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openClass(parent.getContext(), classes.get(position));
            }
        });
        loadData(1);
        return contentView;
    }

    public void loadData(int page) {
        final Context context = contentView.getContext();
        // getInt returns 0 when the bundle lacks CATEGORY_ID, so arguments without that key send
        // "0", not null.
        String categoryId = getArguments() == null ? null : "" + getArguments().getInt("CATEGORY_ID");
        // silence is true, and a failed call leaves the old list in place.
        ApiClient.get().getEnrolledClasses(PrefsManager.getInstance(context).getUser().token, "" + page, categoryId,
                AppHelper.getAppVersion(context)).enqueue(new ApiCallback<EnrolledClass>(context, true) {
            @Override
            public void onSuccess(EnrolledClass page) {
                // getData returns the inner list; the outer object only wraps it.
                classes = page.getData();
                List<String> rows = new ArrayList<>();
                for (EnrolledClass enrolledClass : classes) {
                    rows.add(enrolledClass.getTitle());
                }
                contentView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    private void openClass(final Context context, final EnrolledClass enrolledClass) {
        CourseDetails.getCourseDetails(context, enrolledClass, new DataListener() {
            @Override
            public void onCourseDetailsReceived(CourseDetails courseDetails) {
                // Saved before launch because BatchDetailActivity reads the course from
                // PrefsManager, not from its intent.
                PrefsManager.getInstance(context).saveCourse(courseDetails.getData().getCourse());
                BatchDetailActivity.launch(context, enrolledClass, enrolledClass.getAdmissionStatus());
            }

            @Override
            public void onEnrolledListReceived(List<EnrolledClass> list) {
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
