// Stand-in for Google Play services' GoogleMap: no tiles; it keeps the markers, lines and circles
// added (until removed), a camera target and zoom, and maps between LatLng and the MapView's
// pixels with Web-Mercator math (256 px tiles, 2^zoom of them across the world).
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final double TILE_SIZE = 256;
    private static final double EARTH_RADIUS = 6378137;
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;
    private static final double MAX_LATITUDE = 85.05112878;
    /** Half the size of the tap area of a marker without an icon, in px. */
    private static final float DOT_RADIUS = 12;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.postInvalidate();
        }
    };
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private LocationSource locationSource, activeSource;
    private LatLng myLocation;
    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    redraw.run();
                }
            };

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in draws no buildings. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /** The my-location dot comes from the LocationSource set; it is active only while enabled. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    public void setLocationSource(LocationSource source) {
        if (activeSource != null) {
            activeSource.deactivate();
            activeSource = null;
        }
        locationSource = source;
        updateLocationSource();
    }

    private void updateLocationSource() {
        if (myLocationEnabled && activeSource == null && locationSource != null) {
            activeSource = locationSource;
            activeSource.activate(myLocationListener);
        } else if (!myLocationEnabled && activeSource != null) {
            activeSource.deactivate();
            activeSource = null;
            myLocation = null;
        }
        redraw.run();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, redraw);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, redraw);
        circles.add(circle);
        redraw.run();
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.target != null ? update.target : target,
                Float.isNaN(update.zoom) ? zoom : update.zoom);
    }

    /** No animation: the camera jumps as moveCamera does. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    LatLng getTarget() {
        return target;
    }

    float getZoom() {
        return zoom;
    }

    void setCamera(LatLng newTarget, float newZoom) {
        target = new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, newTarget.latitude)),
                newTarget.longitude);
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        redraw.run();
    }

    void onDestroy() {
        if (activeSource != null) {
            activeSource.deactivate();
            activeSource = null;
        }
    }

    // Web Mercator: x and y run 0..1 across the world, then scale by the world's size in px.

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The pixel of a point in a w x h view whose centre is the camera target. */
    PointF toScreen(LatLng latLng, int w, int h) {
        double size = worldSize();
        return new PointF((float) (w / 2.0 + (mercatorX(latLng.longitude) - mercatorX(target.longitude)) * size),
                (float) (h / 2.0 + (mercatorY(latLng.latitude) - mercatorY(target.latitude)) * size));
    }

    /** The point under pixel (x, y) of a w x h view whose centre is the camera target. */
    LatLng fromScreen(float x, float y, int w, int h) {
        double size = worldSize();
        double mx = mercatorX(target.longitude) + (x - w / 2.0) / size;
        double my = mercatorY(target.latitude) + (y - h / 2.0) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    /**
     * A tap on a marker (its icon, anchored bottom-centre on its position) goes to the marker
     * listener; if that returns false the camera centres on the marker, Play services' default.
     * Any other tap reports the point under it to the map-click listener.
     */
    void onTap(float x, float y, int w, int h) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF p = toScreen(marker.getPosition(), w, h);
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            boolean hit = icon != null
                    ? Math.abs(x - p.x) <= icon.getWidth() / 2f && y <= p.y && y >= p.y - icon.getHeight()
                    : Math.hypot(x - p.x, y - p.y) <= DOT_RADIUS;
            if (hit) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    setCamera(marker.getPosition(), zoom);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y, w, h));
        }
    }

    /** Circles (radius in metres at their centre's latitude), then lines, markers, my location. */
    void draw(Canvas canvas, int w, int h, Paint paint) {
        for (Circle circle : circles) {
            PointF c = toScreen(circle.getCenter(), w, h);
            double metresPerPx = Math.cos(Math.toRadians(circle.getCenter().latitude))
                    * 2 * Math.PI * EARTH_RADIUS / worldSize();
            float r = (float) (circle.getRadius() / metresPerPx);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(c.x, c.y, r, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                PointF a = toScreen(points.get(i - 1), w, h);
                PointF b = toScreen(points.get(i), w, h);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markers) {
            PointF p = toScreen(marker.getPosition(), w, h);
            Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                paint.setColor(0xffe53935);
                canvas.drawCircle(p.x, p.y, DOT_RADIUS / 2, paint);
            }
        }
        if (myLocationEnabled && myLocation != null) {
            PointF p = toScreen(myLocation, w, h);
            paint.setColor(0xff1e88e5);
            canvas.drawCircle(p.x, p.y, DOT_RADIUS / 2, paint);
        }
    }
}
