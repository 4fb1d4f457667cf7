// Stand-in for Google Play services maps: the place, size and colours of a circle.
package com.google.android.gms.maps.model;

public class CircleOptions {
    public float zIndex;
    public LatLng center;
    public double radius;
    /**
     * Defaults to 0 here, whereas Play services defaults the stroke colour to opaque black.
     */
    public int strokeColor;
    public int fillColor;

    public CircleOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
