/*
 * Reads the EnrolledClass from its intent only for the screen title; the sections come from the
 * course stored in PrefsManager. Two parallel lists are built, items holding each Video or
 * Download and rows its label, so a tapped position indexes both. The class also holds app-wide
 * static update flags that other classes set and read.
 */
package com.calnenia.videoApp.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnenia.videoApp.pojos.EnrolledClass;
import com.calnenia.videoApp.pojos.details_pojo.Course;
import com.calnenia.videoApp.pojos.details_pojo.Download;
import com.calnenia.videoApp.pojos.details_pojo.Video;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PrefsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One class: the stored course's videos and downloads. A video opens through AppHelper.openVideo,
 * a download through AppHelper.downloadPdf.
 */
public class BatchDetailActivity extends AppCompatActivity {

    /** Set by AppHelper.checkAppUpdate while its update dialog is up. */
    public static boolean updateRequired;
    /** Set from the server's app version with each course details answer; read on the home screen. */
    public static boolean updateAvailable;
    /**
     * The server's app version string from the latest course details answer, or null.
     */
    public static String updateInfo;
    public static Object pendingUpdate;

    /**
     * The activity itself, kept as a field so the anonymous listener can pass it on.
     */
    Context context = this;

    /**
     * The class travels as a parcelled JSON extra under KEY_ENROLED, which onCreate reads back.
     */
    public static void launch(Context context, EnrolledClass enrolledClass, boolean admitted) {
        Intent intent = new Intent(context, BatchDetailActivity.class);
        intent.putExtra("KEY_ENROLED", enrolledClass);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EnrolledClass enrolledClass = getIntent().getParcelableExtra("KEY_ENROLED");
        setTitle(enrolledClass.getTitle());

        final List<Object> items = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // Expects the course to have been saved before launch, as CategoryFragment does, so the
        // stored course belongs to this class.
        for (Course.Section section : PrefsManager.getInstance(context).getCourse().getSections()) {
            for (Video video : section.getVideos()) {
                items.add(video);
                rows.add("Video: " + video.getTitle());
            }
            // Within a section, videos come before downloads. For sections A and B the list reads
            // A's videos, A's downloads, B's videos, B's downloads.
            for (Download download : section.getDownloads()) {
                items.add(download);
                rows.add("PDF: " + download.getTitle());
            }
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = items.get(position);
                // Anything that is not a Video is a Download, because only those two types are
                // added.
                if (item instanceof Video) {
                    AppHelper.openVideo(context, (Video) item);
                } else {
                    AppHelper.downloadPdf(context, (Download) item);
                }
            }
        });
        setContentView(listView);
    }
}
