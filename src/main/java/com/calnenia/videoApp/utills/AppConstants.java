/*
 * Holds app-wide settings: the API server address, the local folder for downloaded PDFs, and the
 * support numbers listed in the contacts dialog.
 */
package com.calnenia.videoApp.utills;

public class AppConstants {

    /** The API server's address; tests and the start point it at the stand-in in stubs/server. */
    public static String baseUrl = "https://api.learning.example";

    /**
     * This value is computed when the class is first loaded, so the application instance must
     * already exist by then.
     */
    public static final String storageDir = AppVolleyController.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/StudyApp";

    public static final String[] supportNumbers = new String[]{
            "+910000000001",
            "+910000000002",
            "+910000000003",
            "+910000000004"
    };
}
