/*
 * Tests the home screen with a logged-in user against the ApiServer's data. It covers tab titles
 * and lists, opening a class and its batch screen and then a video, share, logout, the support
 * dialog, connectivity broadcasts, the exit dialog and the update check on resume. Lists fill
 * asynchronously, so rows waits for an adapter and then joins each item's toString with semicolons
 * into one comparable string. The static update flag on BatchDetailActivity lives across tests and
 * is reset after each one.
 */
package com.calnenia.videoApp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calnenia.videoApp.ServerTestCase;
import com.calnenia.videoApp.exoplayer_impl.PlayerActivity;
import com.calnenia.videoApp.pojos.details_pojo.Course;
import com.calnenia.videoApp.pojos.details_pojo.Video;
import com.calnenia.videoApp.utills.PrefsManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import in.calnenia.R;

public class MainCategoryActivityTest extends ServerTestCase {

    /**
     * Every screen here starts with the stored user from logIn; the extra chooses the opening tab,
     * as the two opening tests show.
     */
    private MainCategoryActivity home(boolean fromHomeNotification) {
        logIn();
        Intent intent = new Intent(app, MainCategoryActivity.class).putExtra("KEY_NOTIFICATION_HOME", fromHomeNotification);
        return Robolectric.buildActivity(MainCategoryActivity.class, intent).setup().get();
    }

    private String rows(ListView list) throws InterruptedException {
        // A null adapter means the list's data has not arrived yet.
        waitFor(() -> list.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.append(list.getAdapter().getItem(i)).append(';');
        return rows.toString();
    }

    @After
    public void noUpdate() {
        // The flag is static and outlives a single test, so a value set by the update test would
        // otherwise bring up an update dialog in later tests.
        BatchDetailActivity.updateAvailable = false;
    }

    @Test
    public void opensOnLiveClassesWithEachTabsList() throws Exception {
        MainCategoryActivity home = home(false);

        // Index 1 is Live Classes in the title order checked next.
        assertEquals(1, home.getViewPager().getCurrentItem());
        assertEquals("Home;Live Classes;VOD;My Courses;", titles(home));
        assertEquals("Algebra Live;Geometry Live;", rows(home.liveClassesFragment.contentView));
        assertEquals("Physics VOD;", rows(home.vodFragment.contentView));
        home.getViewPager().setCurrentItem(3);
        assertEquals("Algebra Live;", rows(home.myCoursesFragment.contentView));
    }

    private static String titles(MainCategoryActivity home) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < home.getViewPager().getAdapter().getCount(); i++) titles.append(home.getViewPager().getAdapter().getPageTitle(i)).append(';');
        return titles.toString();
    }

    @Test
    public void aHomeNotificationOpensOnTheBlogList() throws Exception {
        MainCategoryActivity home = home(true);

        // Index 0 is the Home tab. Each row there is a blog post, with title and body joined by a
        // line break.
        assertEquals(0, home.getViewPager().getCurrentItem());
        assertEquals("Exam dates announced\nThe spring exams start on 4 March.;New VOD lectures\nPhysics chapter 3 is now online.;",
                rows(home.homeFragment.contentView));
    }

    @Test
    public void aTappedClassOpensItsBatchScreenWhoseVideosPlay() throws Exception {
        ListView classes = home(false).liveClassesFragment.contentView;
        // Called for its wait: the click below needs the rows to be loaded.
        rows(classes);

        // Position 0 is Algebra Live. The click stores that course in preferences and starts the
        // batch screen.
        classes.performItemClick(null, 0, 0);

        Intent batch = waitForStartedActivity();
        assertEquals("Algebra Live", PrefsManager.getInstance(app).getCourse().getTitle());
        // Robolectric does not start activities itself, so the batch screen is built from the
        // captured intent.
        BatchDetailActivity batchScreen = Robolectric.buildActivity(BatchDetailActivity.class, batch).setup().get();
        assertEquals("Algebra Live", batchScreen.getTitle());
        // The list has no id to look it up by; it is the first child of the content frame.
        ListView items = (ListView) ((ViewGroup) batchScreen.findViewById(android.R.id.content)).getChildAt(0);
        // Videos come before PDFs, and each row is labelled by its kind.
        assertEquals("Video: Linear equations;Video: Quadratics;PDF: Algebra notes;PDF: Answer key;", rows(items));

        items.performItemClick(null, 0, 0);

        Intent player = waitForStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The video URL includes the server address, so it follows the port picked for this run.
        assertEquals(server.url() + "/files/v1", player.<Video>getParcelableExtra("KEY_VIDEO").getUrl());
    }

    @Test
    public void shareSendsTheAppLink() throws Exception {
        home(false).findViewById(R.id.share).performClick();

        Intent share = waitForStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void logoutAsksFirst() throws Exception {
        MainCategoryActivity home = home(false);

        home.findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must close the dialog and leave the stored user in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissal and click handling are posted to the main looper, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("STUDENT-1", PrefsManager.getInstance(app).getUser().token);

        home.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PrefsManager.getInstance(app).getUser());
        assertEquals(LoginActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void supportListsTheNumbersAndDialsWhereWhatsAppIsAbsent() throws Exception {
        home(false).findViewById(R.id.fab).performClick();
        RecyclerView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // RecyclerView creates its rows only during layout, so it is measured and laid out by hand
        // before getChildAt is used.
        numbers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        numbers.layout(0, 0, 1000, 2000);
        assertEquals(4, numbers.getAdapter().getItemCount());
        // With checkActivities on, startActivity throws for an intent no activity resolves, so
        // only resolvable intents are started.
        shadowOf(app).checkActivities(true);
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+910000000002"));
        // Only the dial intent resolves, so the WhatsApp button finds no handler and falls back to
        // dialling the same number, as the first assertion shows.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, new ResolveInfo());

        numbers.getChildAt(1).findViewById(R.id.whatsApp).performClick();
        assertEquals(dial.getData(), waitForStartedActivity().getData());
        numbers.getChildAt(1).findViewById(R.id.call).performClick();
        assertEquals(dial.getData(), waitForStartedActivity().getData());
    }

    @Test
    public void connectivityChangesReloadOrShowTheNoInternetDialog() throws Exception {
        MainCategoryActivity home = home(false);
        // Waits for the first load so that the adapter captured next is the loaded one.
        rows(home.homeFragment.contentView);
        ListAdapter liveClasses = home.liveClassesFragment.contentView.getAdapter();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network plus the connectivity broadcast makes the screen show its no-internet
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.noInternetDialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back on Wi-Fi, the reload replaces the live-classes adapter, so a changed reference
        // proves the lists were fetched again.
        waitFor(() -> home.liveClassesFragment.contentView.getAdapter() != liveClasses);
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        MainCategoryActivity home = home(false);

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // btn_no closes the dialog and keeps the screen. The exit dialog's share button sends the
        // same share intent as the toolbar, and btn_yes finishes the screen.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_SEND, waitForStartedActivity().getAction());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void resumeShowsTheUpdateDialogAndClearsTheStoredCourse() throws Exception {
        BatchDetailActivity.updateAvailable = true;
        BatchDetailActivity.updateInfo = "2.0";
        logIn();
        // A first screen is created and destroyed while the update flag is set. Its dialog is kept
        // to prove that the next screen shows a new dialog and not the old one.
        Robolectric.buildActivity(MainCategoryActivity.class).setup().destroy();
        Dialog ofAGoneScreen = ShadowDialog.getLatestDialog();
        // A stored course that resuming home has to clear.
        PrefsManager.getInstance(app).saveCourse(new Gson().fromJson("{\"title\":\"Algebra Live\"}", Course.class));
        MainCategoryActivity home = home(false);

        Dialog update = ShadowDialog.getLatestDialog();
        // Reference inequality separates the new screen's dialog from the destroyed screen's one.
        assertTrue(update != ofAGoneScreen && update.isShowing());
        TextView message = update.findViewById(android.R.id.message);
        assertEquals("Please update application before continue..", message.getText().toString());
        assertNull(PrefsManager.getInstance(app).getCourse());
        assertFalse(home.isFinishing());
    }
}
