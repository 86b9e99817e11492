/*
 * Tests the video notification screen and AppHelper.openVideo against the ApiServer. A playable
 * video starts PlayerActivity, whose player view gets the server's file URL and loses its player
 * on stop; meanwhile the stored user is refreshed from the server. A web-source video opens
 * WebViewActivity instead. A video of a course the user has not joined shows an error toast and
 * starts nothing. The file also checks MyWebView's height rule.
 */
package com.calnenia.videoApp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnenia.videoApp.ServerTestCase;
import com.calnenia.videoApp.exoplayer_impl.PlayerActivity;
import com.calnenia.videoApp.pojos.details_pojo.Video;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.PrefsManager;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import in.calnenia.R;

public class NotificationDetailsActivityVideoTest extends ServerTestCase {

    /**
     * The Video comes from lenient JSON; courseId and sectionId pick which of the server's courses
     * it belongs to.
     */
    private NotificationDetailsActivityVideo open(String videoId, String courseId, String sectionId) {
        logIn();
        Video video = new Gson().fromJson("{id:" + videoId + ",courseId:" + courseId + ",sectionId:" + sectionId
                + ",title:Quadratics,heading:'Lesson 2',description:'Roots and factors'}", Video.class);
        Intent intent = new Intent(app, NotificationDetailsActivityVideo.class).putExtra("KEY_NOTIFICATION_VIDEO", video);
        return Robolectric.buildActivity(NotificationDetailsActivityVideo.class, intent).setup().get();
    }

    @Test
    public void aTappedNotificationVideoPlaysAndRefreshesTheUser() throws Exception {
        NotificationDetailsActivityVideo screen = open("v1", "1", "s1");
        assertEquals("Quadratics", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("Lesson 2", ((TextView) screen.findViewById(R.id.heading)).getText().toString());
        assertEquals("Roots and factors", ((TextView) screen.findViewById(R.id.video_desc)).getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        screen.findViewById(R.id.mainView).performClick();

        Intent play = waitForStartedActivity();
        // The refreshed user record carries a name the user from logIn lacks, so finding that name
        // proves the refresh has finished.
        waitFor(() -> new Gson().toJson(PrefsManager.getInstance(app).getUser()).contains("Asha Rao"));
        // Robolectric does not start activities itself, so the player is built from the captured
        // intent.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        StyledPlayerView playerView = (StyledPlayerView) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/files/v1", playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // Stopping the activity must release the player, which leaves the view without one.
        player.stop();
        assertNull(playerView.getPlayer());
    }

    @Test
    public void aWebSourceVideoOpensInTheWebView() throws Exception {
        // openVideo gets a Video holding only ids, so what opens depends on what the server
        // returns for them.
        AppHelper.openVideo(open("v2", "1", "s1"), new Gson().fromJson("{id:v2,courseId:1,sectionId:s1}", Video.class));

        Intent web = waitForStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity webScreen = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        View webView = ((ViewGroup) webScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records the last URL passed to loadUrl.
        assertEquals(server.url() + "/files/v2", shadowOf((MyWebView) webView).getLastLoadedUrl());
    }

    @Test
    public void aVideoOfAClassNotJoinedOpensNothing() throws Exception {
        AppHelper.openVideo(open("v3", "2", "s2"), new Gson().fromJson("{id:v3,courseId:2,sectionId:s2}", Video.class));

        // Course 2 is not one the user has joined; the error shown reuses the connection message.
        waitFor(() -> "Check Internet Connection and Try again!".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was queued, so reading the queue directly returns null; waitForStartedActivity
        // would instead fail after ten seconds.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWrapContentWebViewIsSixteenByNine() {
        MyWebView webView = new MyWebView(app);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 1080 × 9 / 16 = 607.5, and the measured height keeps the whole part, 607.
        assertEquals(607, webView.getMeasuredHeight());
    }
}
