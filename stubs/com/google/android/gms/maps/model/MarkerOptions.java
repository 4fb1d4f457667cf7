// Stand-in for Google Play services maps: what a marker shows.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public LatLng position;
    public String title;
    public float hue;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Takes a hue, not a BitmapDescriptor as in Play services.
     */
    public MarkerOptions icon(float hue) {
        this.hue = hue;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
