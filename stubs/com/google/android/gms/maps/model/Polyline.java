// Stand-in for Google Play services' Polyline: a line held by the stand-in GoogleMap until
// remove() drops it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final List<Polyline> owner;
    private final Runnable redraw;

    /** Made by the stand-in GoogleMap from a copy of the options' values. */
    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable redraw) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.owner = owner;
        this.redraw = redraw;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        if (owner.remove(this)) {
            redraw.run();
        }
    }
}
