// Stand-in for Google Play services maps: a default marker icon is its hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static float defaultMarker(float hue) {
        return hue;
    }
}
