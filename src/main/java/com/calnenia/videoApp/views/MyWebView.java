package com.calnenia.videoApp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Custom webview for videos and all.
 */
public class MyWebView extends WebView {
    public MyWebView(Context context){
        super(context);
        initSettings(context);
    }

    public MyWebView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initSettings(context);
    }

    /**
     * Final because the constructors call it. A subclass override would otherwise run before that
     * subclass's own fields are set.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings(Context context){
        LayoutInflater.from(context);
        getSettings().setJavaScriptEnabled(true);

        /**
         * to fit the content as per the size of webview
         */
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * a wrap_content height is measured as 16:9 of the width;
     * any other height spec is passed on unchanged.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1080 px wide measure spec gives an exact height of 1080 * 9 / 16 = 607 px,
        // since integer division drops the .5. Layout params must already be set when this runs.
        int height = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, height);
    }
}
