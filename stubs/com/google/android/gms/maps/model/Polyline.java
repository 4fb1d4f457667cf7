// Stand-in for Google Play services maps: a line drawn on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {
    public final PolylineOptions options;
    private final List<Polyline> drawn;

    public Polyline(List<Polyline> drawn, PolylineOptions options) {
        this.drawn = drawn;
        this.options = options;
    }

    public void remove() {
        drawn.remove(this);
    }
}
