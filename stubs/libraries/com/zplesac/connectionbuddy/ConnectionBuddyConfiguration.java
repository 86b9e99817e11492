package com.zplesac.connectionbuddy;

import android.content.Context;

/**
 * Stand-in for ConnectionBuddy's configuration (not served here): it holds the application context.
 */
public class ConnectionBuddyConfiguration {

    final Context context;

    ConnectionBuddyConfiguration(Context context) {
        this.context = context;
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public ConnectionBuddyConfiguration build() {
            return new ConnectionBuddyConfiguration(context);
        }
    }
}
