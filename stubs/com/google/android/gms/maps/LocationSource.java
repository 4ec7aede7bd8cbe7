// Stand-in for Google Play services' LocationSource: feeds the my-location dot of the stand-in
// GoogleMap.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
