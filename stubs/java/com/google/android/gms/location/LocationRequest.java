// Stand-in for the Play services class LocationRequest.
package com.google.android.gms.location;

/** How often location fixes are wanted, and how accurate. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;

    public LocationRequest() {
    }

    /** Sets the interval in milliseconds. */
    public LocationRequest setInterval(long millis) {
        // Negative values are not checked here; Play services rejects them with
        // IllegalArgumentException.
        this.interval = millis;
        return this;
    }

    /** Sets the fastest interval in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
