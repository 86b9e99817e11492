package com.zplesac.connectionbuddy.models;

/**
 * Stand-in for ConnectionBuddy's event (not served here): the new state, 1 when connected.
 */
public class ConnectivityEvent {

    private final State state;

    public ConnectivityEvent(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public enum State {
        CONNECTED(1), DISCONNECTED(0);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
