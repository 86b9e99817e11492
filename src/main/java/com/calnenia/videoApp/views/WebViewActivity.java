/*
 * Takes the Video parcelled by start, titles the screen with it, and loads its url into a
 * MyWebView that fills the screen.
 */
package com.calnenia.videoApp.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calnenia.videoApp.pojos.details_pojo.Video;

/**
 * Plays a video whose source is a web page (source type "1") in a MyWebView.
 */
public class WebViewActivity extends AppCompatActivity {

    public static void start(Context context, Video video) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("KEY_VIDEO", video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Video video = getIntent().getParcelableExtra("KEY_VIDEO");
        setTitle(video.getTitle());
        MyWebView webView = new MyWebView(this);
        setContentView(webView);
        // Each onCreate builds a new view and loads the url again.
        webView.loadUrl(video.getUrl());
    }
}
