// Stand-in for the Play services class PolylineOptions.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** What a new polyline looks like: its points and colour. */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;

    public PolylineOptions() {
    }

    /** Adds a point. */
    public PolylineOptions a(LatLng point) {
        points.add(point);
        return this;
    }

    /** Sets the colour (ARGB). */
    public PolylineOptions a(int color) {
        this.color = color;
        return this;
    }
}
