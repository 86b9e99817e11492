package com.calnenia.videoApp.views.fragments;

/**
 * The My Courses tab: a CategoryFragment with no CATEGORY_ID, so it lists the user's own classes.
 */
public class MyCoursesFragment extends CategoryFragment {
}
