// Stand-in for the Play services class BitmapDescriptor.
package com.google.android.gms.maps.model;

/** A marker icon: the id of a drawable resource. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
