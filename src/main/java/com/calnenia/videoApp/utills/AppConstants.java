package com.calnenia.videoApp.utills;

public class AppConstants {

    public static final String storageDir = AppVolleyController.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/StudyApp";

    public static final String[] supportNumbers = new String[]{
            "+910000000001",
            "+910000000002",
            "+910000000003",
            "+910000000004"
    };
}
