// Stand-in for Google Play services' LocationServices: the fused provider and settings check
// hand on to the platform's android.location.LocationManager and its GPS provider, so a location
// set there reaches the app's LocationListener.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new PlatformFusedLocation();
    public static final SettingsApi SettingsApi = new PlatformSettings();

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static final class PlatformFusedLocation implements FusedLocationProviderApi {
        /** The platform listener forwarding to each app listener. */
        private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            // Reads only the platform GPS provider's last fix; Play services' fused provider also
            // draws on network sources.
            return locationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        /** Available while the GPS provider is on and has a fix. */
        @Override
        public LocationAvailability getLocationAvailability(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            return new LocationAvailability(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null);
        }

        /** A second request for the same listener replaces the first, as in Play services. */
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                // These three are abstract on platforms before API 30.
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            forwarders.put(listener, forwarder);
            // Only the interval is used, with no minimum distance, and fixes always arrive on the
            // main looper; Play services also honours priority and fastest interval and delivers
            // on the calling thread's looper.
            locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    request.getInterval(), 0f, forwarder, Looper.getMainLooper());
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forwarder = forwarders.remove(listener);
            if (forwarder != null) {
                locationManager(client).removeUpdates(forwarder);
            }
        }
    }

    /**
     * Answers once the client is connected (at once, on the main looper, if it already is):
     * SUCCESS while the GPS provider is on, RESOLUTION_REQUIRED otherwise.
     */
    private static final class PlatformSettings implements SettingsApi {

        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            return new PendingResult<LocationSettingsResult>() {
                @Override
                public void setResultCallback(final ResultCallback<? super LocationSettingsResult> callback) {
                    if (client.isConnected()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(client, callback);
                            }
                        });
                        return;
                    }
                    client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle connectionHint) {
                            client.unregisterConnectionCallbacks(this);
                            deliver(client, callback);
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                        }
                    });
                }
            };
        }

        private static void deliver(GoogleApiClient client, ResultCallback<? super LocationSettingsResult> callback) {
            // The answer rests only on whether the GPS provider is on; the request is ignored, so
            // SETTINGS_CHANGE_UNAVAILABLE, which Play services can return, never comes here.
            boolean gpsOn = locationManager(client).isProviderEnabled(LocationManager.GPS_PROVIDER);
            callback.onResult(new LocationSettingsResult(new Status(gpsOn
                    ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
        }
    }
}
