package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client, which no registry here serves and whose
 * service can't be reached: it only keeps the persistence setting the app gives it.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private boolean persistenceEnabled;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Only keeps the flag; Firebase throws once the database is in use.
     */
    public void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
    }
}
