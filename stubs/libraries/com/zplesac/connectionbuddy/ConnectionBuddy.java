/*
 * Keeps one shared instance mapping each registered object to a connectivity BroadcastReceiver on
 * the context given to init, which must run first. Registering an object again replaces its
 * receiver. The first sticky broadcast is skipped, so listeners hear only later changes.
 */
package com.zplesac.connectionbuddy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ConnectionBuddy library (not served here): it listens to Android's
 * connectivity broadcasts for each registered object and reports every change to its listener.
 */
public class ConnectionBuddy {

    private static final ConnectionBuddy instance = new ConnectionBuddy();
    private final Map<Object, BroadcastReceiver> receivers = new HashMap<>();
    private ConnectionBuddyConfiguration configuration;

    public static ConnectionBuddy getInstance() {
        return instance;
    }

    public void init(ConnectionBuddyConfiguration configuration) {
        this.configuration = configuration;
    }

    public void registerForConnectivityEvents(Object object, final ConnectivityChangeListener listener) {
        unregisterFromConnectivityEvents(object);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast()) return;
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean connected = info != null && info.isConnected();
                listener.onConnectionChange(new ConnectivityEvent(connected ? ConnectivityEvent.State.CONNECTED : ConnectivityEvent.State.DISCONNECTED));
            }
        };
        receivers.put(object, receiver);
        configuration.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterFromConnectivityEvents(Object object) {
        BroadcastReceiver receiver = receivers.remove(object);
        if (receiver != null) {
            configuration.context.unregisterReceiver(receiver);
        }
    }
}
