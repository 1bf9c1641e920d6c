// Stand-in for the Play services class FusedLocationProviderApi.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.IdentityHashMap;
import java.util.Map;

/** Passes every fix of Android's GPS provider to a LocationListener until it is removed. */
public final class FusedLocationProviderApi {
    private static final class Registration {
        final LocationManager manager;
        final android.location.LocationListener androidListener;

        Registration(LocationManager manager, android.location.LocationListener androidListener) {
            this.manager = manager;
            this.androidListener = androidListener;
        }
    }

    private final Map<LocationListener, Registration> registrations = new IdentityHashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * The client need not be connected here; Play services throws IllegalStateException when it is
     * not.
     */
    public PendingResult<Status> requestLocationUpdates(
            GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        unregister(listener);
        LocationManager manager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener androidListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        // Only GPS is used, and the request's priority and fastest interval are ignored, unlike
        // the fused provider, which picks sources by priority.
        manager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, request.interval, 0f, androidListener, Looper.getMainLooper());
        registrations.put(listener, new Registration(manager, androidListener));
        return success();
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        unregister(listener);
        return success();
    }

    private void unregister(LocationListener listener) {
        Registration old = registrations.remove(listener);
        if (old != null) {
            old.manager.removeUpdates(old.androidListener);
        }
    }

    private static PendingResult<Status> success() {
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }
}
