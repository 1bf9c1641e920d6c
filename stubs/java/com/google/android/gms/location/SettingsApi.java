// Stand-in for the Play services class SettingsApi.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Answers whether the device's GPS is usable, from Android's LocationManager at the time of the call. */
public final class SettingsApi {
    SettingsApi() {
    }

    /**
     * The request is ignored, whereas Play services checks the settings each listed
     * LocationRequest needs, such as network location for lower priorities.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(
            GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        int code;
        if (!manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            code = LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            code = LocationSettingsStatusCodes.SUCCESS;
        } else {
            code = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
        }
        return new PendingResult<>(new LocationSettingsResult(new Status(code)));
    }
}
