// Stand-in for the Play services class Marker.
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collection;

/**
 * A marker on a map. It shows on the map's view as a clickable TextView with its title
 * (or "•" when it has none) and its icon drawable above the text.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final TextView view;
    private final Collection<Marker> owner;
    private Object tag;

    /** Used by GoogleMap: makes the marker's view and adds it to {@code mapView}; {@code owner} is the map's list of markers. */
    public Marker(MarkerOptions options, ViewGroup mapView, Collection<Marker> owner) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.owner = owner;
        this.view = new TextView(mapView.getContext());
        view.setText(title != null ? title : "\u2022");
        if (icon != null && icon.getResourceId() != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, icon.getResourceId(), 0, 0);
        }
        view.setClickable(true);
        mapView.addView(view);
    }

    /** Removes the marker and its view from its map. */
    public void remove() {
        owner.remove(this);
        ((ViewGroup) view.getParent()).removeView(view);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** The marker's view on the map. */
    public View getView() {
        return view;
    }
}
