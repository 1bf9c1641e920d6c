// Stand-in for the Play services class GoogleApiClient.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A client that connects asynchronously: {@link #connect()} marks it connecting and posts to the main
 * looper, where it becomes connected and calls onConnected(null) on each callback.
 */
public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;
    private Runnable pendingConnect;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.callbacks = new ArrayList<>(builder.callbacks);
    }

    /** The Context the client was built with (the Activity). */
    public Context getContext() {
        return context;
    }

    /**
     * Always ends in onConnected and never in failure, unlike Play services, which reports a
     * failed connect to OnConnectionFailedListener.
     */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        final Runnable connect = new Runnable() {
            @Override
            public void run() {
                if (pendingConnect != this) {
                    return;
                }
                pendingConnect = null;
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                    callback.onConnected(null);
                }
            }
        };
        pendingConnect = connect;
        handler.post(connect);
    }

    /** Disconnects; a connect still pending is dropped. */
    public void disconnect() {
        if (pendingConnect != null) {
            handler.removeCallbacks(pendingConnect);
            pendingConnect = null;
        }
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Whether the client is connected or connecting. */
    public boolean e() {
        return connected || connecting;
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /** Connecting never fails here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /** The one client serves every API here. */
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * Nothing checks that addApi was called, whereas Play services throws when a client is
         * built with no API.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
