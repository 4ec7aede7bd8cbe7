// Stand-in for Google Play services' LocationRequest. The stand-in fused provider always reads the
// platform GPS provider (what PRIORITY_HIGH_ACCURACY asks for) at the request's interval, so only
// the interval is kept.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private long interval = 3600000;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
