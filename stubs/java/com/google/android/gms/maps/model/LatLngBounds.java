// Stand-in for the Play services class LatLngBounds.
package com.google.android.gms.maps.model;

/** A latitude/longitude rectangle, from its south-west corner to its north-east corner. */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        return point.a >= southwest.a && point.a <= northeast.a
                && point.b >= southwest.b && point.b <= northeast.b;
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /** Grows a rectangle until it holds every point given to {@link #include}. */
    public static final class Builder {
        private boolean empty = true;
        private double south;
        private double west;
        private double north;
        private double east;

        public Builder include(LatLng point) {
            if (empty) {
                south = north = point.a;
                west = east = point.b;
                empty = false;
            } else {
                south = Math.min(south, point.a);
                north = Math.max(north, point.a);
                west = Math.min(west, point.b);
                east = Math.max(east, point.b);
            }
            return this;
        }

        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
