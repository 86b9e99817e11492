package com.zplesac.connectionbuddy.interfaces;

import com.zplesac.connectionbuddy.models.ConnectivityEvent;

/**
 * Stand-in for ConnectionBuddy's listener (not served here).
 */
public interface ConnectivityChangeListener {

    void onConnectionChange(ConnectivityEvent event);
}
