// Stand-in for Google Play services maps: a circle drawn on the stand-in map.
package com.google.android.gms.maps.model;

import java.util.List;

public class Circle {
    public final CircleOptions options;
    private final List<Circle> drawn;

    public Circle(List<Circle> drawn, CircleOptions options) {
        this.drawn = drawn;
        this.options = options;
    }

    public void remove() {
        drawn.remove(this);
    }
}
