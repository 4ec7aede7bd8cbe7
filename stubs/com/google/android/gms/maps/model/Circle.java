// Stand-in for Google Play services' Circle: a circle held by the stand-in GoogleMap until
// remove() drops it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final List<Circle> owner;
    private final Runnable redraw;

    /** Made by the stand-in GoogleMap from a copy of the options' values. */
    public Circle(CircleOptions options, List<Circle> owner, Runnable redraw) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.owner = owner;
        this.redraw = redraw;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        if (owner.remove(this)) {
            redraw.run();
        }
    }
}
