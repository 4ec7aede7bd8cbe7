// Stand-in for Google Play services' FusedLocationProviderApi (the members the app uses); the
// stand-in in LocationServices hands on to the platform GPS provider.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);

    LocationAvailability getLocationAvailability(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
