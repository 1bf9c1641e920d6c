// Stand-in for the Play services class Polyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A line drawn on a map. */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final Collection<Polyline> owner;

    /** Used by GoogleMap: {@code owner} is the map's list of polylines, which {@link #remove()} removes it from. */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.points));
        this.color = options.color;
        this.owner = owner;
    }

    /** Removes the polyline from its map. */
    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
