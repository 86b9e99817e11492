/*
 * Receives a Video, parcelled by start, and builds a new ExoPlayer on every onStart, releasing it
 * on every onStop, so a player exists only while the screen is started. The view is made once in
 * onCreate, outlives the players, and is detached before each release.
 */
package com.calnenia.videoApp.exoplayer_impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calnenia.videoApp.pojos.details_pojo.Video;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Plays a video's URL with ExoPlayer while the screen is visible.
 */
public class PlayerActivity extends AppCompatActivity {

    private StyledPlayerView playerView;
    private ExoPlayer player;

    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("KEY_VIDEO", video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new StyledPlayerView(this);
        setContentView(playerView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again on every start. The extra is the Video's JSON, and its url is what plays.
        Video video = getIntent().getParcelableExtra("KEY_VIDEO");
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(video.getUrl()));
        player.prepare();
        player.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches first so the view never holds a released player. The next onStart attaches a
        // fresh one.
        playerView.setPlayer(null);
        player.release();
    }
}
