// Stand-in for Google Play services maps: a marker on the stand-in map; showInfoWindow is the
// user's tap on it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    public final MarkerOptions options;
    private final GoogleMap map;
    private String snippet;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.markers.remove(this);
    }
}
