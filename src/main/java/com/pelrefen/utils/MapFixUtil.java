package com.pelrefen.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Converts between WGS-84 (what the aircraft and the phone's GPS report) and GCJ-02 (what the map
 * shows in mainland China), and measures distances.
 * <p>
 * GCJ-02 is WGS-84 plus the published offset polynomial on the Krasovsky 1940 ellipsoid. The
 * offset applies only inside China's bounding box; outside it the map is in WGS-84 and both
 * conversions return the point unchanged.
 */
public class MapFixUtil {
    /** Krasovsky 1940 semi-major axis (m) and first eccentricity squared. */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /** Mean earth radius (m) for great-circle distances. */
    private static final double EARTH_RADIUS = 6371008.8;

    public static LatLng wgs84_to_Gcj02(LatLng latLng) {
        double[] offset = offset(latLng.latitude, latLng.longitude);
        return new LatLng(latLng.latitude + offset[0], latLng.longitude + offset[1]);
    }

    /**
     * The inverse of wgs84_to_Gcj02. The offset depends on the WGS-84 point itself, so this
     * refines the guess until the forward conversion lands on the given point (well under a
     * metre after a few rounds).
     */
    public static LatLng gcj_to_wgs84(double lat, double lon) {
        double wgsLat = lat, wgsLon = lon;
        for (int i = 0; i < 10; i++) {
            double[] offset = offset(wgsLat, wgsLon);
            double errLat = wgsLat + offset[0] - lat;
            double errLon = wgsLon + offset[1] - lon;
            wgsLat -= errLat;
            wgsLon -= errLon;
            if (Math.abs(errLat) < 1e-9 && Math.abs(errLon) < 1e-9) {
                break;
            }
        }
        return new LatLng(wgsLat, wgsLon);
    }

    /**
     * Great-circle (haversine) distance in metres. A missing point (no phone fix yet) gives 0.
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return 0;
        }
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** The GCJ-02 offset {dLat, dLon} in degrees at a WGS-84 point; zero outside China. */
    private static double[] offset(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{0, 0};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = Math.toRadians(lat);
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
