/*
 * Launches the app once and writes its first screen to standard output for a manual look,
 * asserting nothing.
 */
package com.calnenia.videoApp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start, outside the default test run: the API stand-in on a free loopback port, and the app
 * in Robolectric through its real Application, on the launcher activity the manifest names; it
 * prints the texts that screen shows.
 */
public class StartApp extends ServerTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = launchApp();
        System.out.println("API stand-in at " + server.url() + "; application " + app.getClass().getName()
                + "; screen " + screen.getClass().getName() + " shows:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint in brackets, so empty input fields still show
            // which field they are.
            System.out.println("  " + (textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
        }
        // The instanceof test in the condition ends the loop at once for leaf views, so the cast
        // is reached only for groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
