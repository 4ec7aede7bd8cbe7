// Stand-in for Google Play services' BitmapDescriptor: holds the marker picture the stand-in
// GoogleMap draws.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Read by the stand-in GoogleMap to draw the marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
