// Stand-in for Google Play services' Marker: a marker held by the stand-in GoogleMap until
// remove() drops it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final List<Marker> owner;
    private final Runnable redraw;

    /** Made by the stand-in GoogleMap from a copy of the options' values. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable redraw) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.owner = owner;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Read by the stand-in GoogleMap to draw the marker; null draws a plain dot. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        if (owner.remove(this)) {
            redraw.run();
        }
    }
}
