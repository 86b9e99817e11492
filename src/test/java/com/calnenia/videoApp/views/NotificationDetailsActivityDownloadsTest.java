/*
 * Tests the download notification screen, which shows the Download passed in its intent. A first
 * tap fetches the file from the ApiServer into AppConstants.storageDir and toasts when it is done.
 * A second tap offers the saved PDF through a chooser. A download the server has no file for
 * produces an error toast instead.
 */
package com.calnenia.videoApp.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.calnenia.videoApp.ServerTestCase;
import com.calnenia.videoApp.pojos.details_pojo.Download;
import com.calnenia.videoApp.utills.AppConstants;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import in.calnenia.R;

public class NotificationDetailsActivityDownloadsTest extends ServerTestCase {

    private NotificationDetailsActivityDownloads open(String downloadId, String title) {
        logIn();
        // Storage is granted up front, so the tap goes straight to the download instead of a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gson's lenient parsing accepts the unquoted keys and values. The id and title are
        // spliced in as given, so a title containing a quote would break the JSON.
        Download download = new Gson().fromJson("{id:" + downloadId + ",downloadId:f,courseId:1,sectionId:s1,title:'" + title
                + "',heading:Notes,description:'Lessons 1 and 2'}", Download.class);
        Intent intent = new Intent(app, NotificationDetailsActivityDownloads.class).putExtra("KEY_NOTIFICATION_DOWNLOAD", download);
        return Robolectric.buildActivity(NotificationDetailsActivityDownloads.class, intent).setup().get();
    }

    @Test
    public void aTappedDownloadIsFetchedThenOpened() throws Exception {
        NotificationDetailsActivityDownloads screen = open("d1", "Algebra notes");
        assertEquals("Algebra notes", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("Notes", ((TextView) screen.findViewById(R.id.heading)).getText().toString());
        assertEquals("Lessons 1 and 2", ((TextView) screen.findViewById(R.id.desc)).getText().toString());
        // The expected name is the title, an underscore, then this download's downloadId "f",
        // courseId "1" and id "d1".
        File pdf = new File(AppConstants.storageDir, "Algebra notes_f1d1.pdf");
        // Deleted first so the tap downloads instead of finding a file from an earlier run,
        // because storageDir is shared by every test.
        pdf.delete();

        screen.findViewById(R.id.mainView).performClick();

        waitFor(() -> "Algebra notes Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("%PDF-1.4 stand-in algebra notes", new String(Files.readAllBytes(pdf.toPath())));

        // With the file now present, the same tap opens it instead of downloading again.
        screen.findViewById(R.id.mainView).performClick();

        Intent chooser = waitForStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The PDF is handed over as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("in.calnenia.provider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void aDownloadWithNoFileSaysSo() throws Exception {
        open("d2", "Answer key").findViewById(R.id.mainView).performClick();

        waitFor(() -> "File Url not found !".equals(ShadowToast.getTextOfLatestToast()));
    }
}
