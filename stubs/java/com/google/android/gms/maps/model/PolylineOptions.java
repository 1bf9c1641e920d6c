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

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /** Sets the colour (ARGB). */
    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
