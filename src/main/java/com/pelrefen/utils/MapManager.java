/*
 * Wraps a MapView and a GoogleApiClient so a host activity can show the user's position and lay
 * out a route from a fly marker. The host forwards its lifecycle calls to the same-named methods
 * here. onStart connects the client, and onConnected sets up the my-location layer when permission
 * is held. Location fixes then flow into mLocationListener, which moves the camera and stores a
 * geocoded locality in the static address. After addFlyMarker sets flyLatlan and draws a range
 * circle, map and marker taps add a waypoint while isMarkerAdd is set, and count and mileage go to
 * a MarksCountChangedListener.
 */
package com.pelrefen.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pelrefen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapManager implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMapClickListener,GoogleMap.OnMarkerClickListener {
    private static final String TAG = "MapManager";
    private MapView mapView;
    private Context context;
    /**
     * Null until onMapReady runs. addPolylines, addMarker and placeMarkerOnMap use it without a
     * null check, so they must not be reached before the map is ready.
     */
    public GoogleMap googleMap;
    public static final float MAPLEVEL = 15.0f;
    private Marker flymarker;
    /**
     * Set by the caller; while it is false, onMapClick and onMarkerClick ignore taps.
     */
    public boolean isMarkerAdd;
    /**
     * Last fix after MapFixUtil.wgs84_to_Gcj02; addFlyMarker does nothing while this is still
     * null, that is, before the first fix.
     */
    public LatLng currentLocation;
    private GoogleApiClient mGoogleApiClient;
    private CircleOptions circleOptions;
    private Circle circle;
    /**
     * Static, so every instance shares it. It is overwritten only when the geocoder returns a
     * non-empty locality, so a failed lookup keeps the previous value.
     */
    public static String address = "";

    /**
     * Used both as the radius of the circle drawn around the fly point and as the largest distance
     * a tap may be from it.
     */
    public int maxRadius = 30; // 最大半径
    private int markerId; // mark的id
    /**
     * When the list is non-empty, index 0 holds the fly point and later entries hold the
     * waypoints, which is why counts are reported as size minus one.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    private Polyline addPolyline;
    private Marker addMark;
    private int mileage; // 里程
    /**
     * Makes showDialog show its dialog at most once.
     */
    private boolean isFirstShow;
    // 请求权限的code
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * 请求检查位置设置的code
     */
    private static final int REQUEST_CHECK_SETTINGS = 2;

    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    /**
     * False until the first fix, which alone gets the zoom-16 camera move.
     */
    private boolean isFirst;
    private MarkerOptions markerOptions = new MarkerOptions();
    /**
     * Raw fix before conversion; the tap handlers require it non-null, so taps do nothing before a
     * first location arrives.
     */
    private LatLng mLastLocation;
    private LocationRequest mLocationRequest;
    private Marker lonationMark;
    private AlertDialog.Builder builder;
    /**
     * Fly point set by addFlyMarker. Taps are measured against it, and it is put back at index 0
     * after cleanMap.
     */
    private LatLng flyLatlan;

    /**
     * Receives the waypoint count, which leaves out the fly point, and the running mileage. The
     * tap handlers call it after each waypoint, and cleanMap calls it with zeros.
     */
    public interface MarksCountChangedListener {
        void marksCountChanged(int count);

        void marksMileageChanged(int mileage);
    }

    private MarksCountChangedListener marksCountChangedListener;

    public MapManager(Context context, MapView mMapView) {
        this.context = context;
        mapView = mMapView;
        initMap();
    }

    /**
     * Registers this object as the client's connection callbacks and as the map-ready callback;
     * the client is not connected here but in onStart.
     */
    private void initMap() {
        Log.e(TAG, "initMap: ");
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        mapView.getMapAsync(this);
    }

    /**
     * Reads the map's state from the nested bundle that onSaveInstanceState stores under
     * MAPVIEW_BUNDLE_KEY, then builds the location request and starts its settings check.
     */
    public void onCreate(Bundle savedInstanceState) {
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }
        mapView.onCreate(mapViewBundle);
        createLocationRequest();
    }

    public void onSaveInstanceState(Bundle outState) {
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }
        mapView.onSaveInstanceState(mapViewBundle);
    }

    /**
     * Restarts updates only on a client that is already connected; on the first run, updates start
     * from the settings check in createLocationRequest instead.
     */
    public void onResume() {
        mapView.onResume();
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    public void onStart() {
        mapView.onStart();
        mGoogleApiClient.connect();
    }

    public void onStop() {
        mapView.onStop();
    }

    public void onPause() {
        mapView.onPause();
        if (mGoogleApiClient.isConnected()) {
            Log.e(TAG, "onPause: removeLocationUpdates");
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
        }
    }

    public void onDestroy() {
        mapView.onDestroy();
        // The client stays connected across onStop and is disconnected only here.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Log.e(TAG, "onStop: disconnect");
            mGoogleApiClient.disconnect();
        }
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        // circleOptions is built together with googleMap, so the googleMap null check in
        // addFlyMarker also gives creatCircle a non-null circleOptions. Fill alpha 50 and stroke
        // alpha 128 are out of 255.
        circleOptions = new CircleOptions()
                .fillColor(Color.argb(50, 255, 128, 128))//圆形内部填充色
                .strokeWidth(1)//圆形边线宽度
                .strokeColor(Color.argb(128, 255, 128, 128));//圆形边线颜色/配置颜色，参数1为透明度，
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG, "onConnected: 连接成功");
        setUpMap();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "onConnectionSuspended: 连接中断");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: 连接服务器失败");
    }

    private void setUpMap() {
        // Without fine-location permission, this asks for it with request code 1 and returns
        // without configuring the map. The Context given to the constructor must be an Activity
        // for this cast to work.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else if (null != googleMap) {
            googleMap.setMyLocationEnabled(true);
            googleMap.setBuildingsEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setRotateGesturesEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            googleMap.getUiSettings().setTiltGesturesEnabled(true);
            // The last known fix seeds the display only when the fused provider reports location
            // as available; otherwise the first update in mLocationListener does it.
            LocationAvailability locationAvailability =
                    LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
            if (locationAvailability != null && locationAvailability.isLocationAvailable()) {
                final Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                mLastLocation = location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
                if (null != mLastLocation) {
                    currentLocation = MapFixUtil.wgs84_to_Gcj02(mLastLocation);
                    Log.e(TAG, "onConnected:第一次获取 " + location.toString());
                    // The LocationSource writes the converted coordinates into the captured
                    // Location before handing it on, so the my-location dot shows currentLocation
                    // rather than the raw fix.
                    googleMap.setLocationSource(new LocationSource() {
                        @Override
                        public void activate(OnLocationChangedListener onLocationChangedListener) {
                            location.setLatitude(currentLocation.latitude);
                            location.setLongitude(currentLocation.longitude);
                            onLocationChangedListener.onLocationChanged(location);
                        }

                        @Override
                        public void deactivate() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Guarded by both isFirstShow and builder, so the network prompt appears once per instance
     * even though startLocationUpdates calls this on every start.
     */
    private void showDialog() {
        if (!isFirstShow && builder == null) {
            builder = new AlertDialog.Builder(context).setTitle("Tips").setMessage("Please connect to the network and Load map caching datas");
            setPositiveButton(builder);
            setNegativeButton(builder).create().show();
            isFirstShow = true;
        }
    }

    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("connect", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent().setAction("android.net.wifi.PICK_WIFI_NETWORK"));
            }
        });
    }

    /**
     * Adds the tapped point as a waypoint. Example with maxRadius 30: a tap 42 from flyLatlan only
     * shows a toast. A tap 12.7 away passes: cleanMap empties the list, the list is rebuilt as
     * [flyLatlan, tap], and the listener gets count 1 and mileage 12.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Log.e(TAG, "onMapClick: " + latLng.toString());
        if (isMarkerAdd && mLastLocation != null && flyLatlan != null) {
            float lineDistance = MapFixUtil.calculateLineDistance(flyLatlan, latLng);
            Log.e(TAG, "onMapClick:当前距离 " + lineDistance);
            if (lineDistance > maxRadius) {
                Toast.makeText(context, "超出控制范围(0-" + maxRadius + ")", Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing first removes the previous waypoint marker and line and zeroes markerId and
            // mileage, so each accepted tap leaves exactly one waypoint, labelled 1.
            cleanMap();
            if (latLngs.size() == 0) {
                latLngs.add(flyLatlan);
            }
            latLngs.add(latLng);
            addMarker(latLng);
            addPolylines(latLngs);
            if (marksCountChangedListener != null) {
                int distance = (int) MapFixUtil.calculateLineDistance(latLngs.get(latLngs.size() - 2), latLng);
                mileage += distance;
                marksCountChangedListener.marksCountChanged(latLngs.size() - 1 < 0 ? 0 : latLngs.size() - 1);
                marksCountChangedListener.marksMileageChanged(mileage);
            }
        }
    }

    /**
     * Draws one polyline through all points in list order and keeps only its handle, which
     * cleanMap later removes.
     */
    private void addPolylines(ArrayList<LatLng> latLngs) {
        PolylineOptions rectOptions = new PolylineOptions();
        rectOptions.color(Color.parseColor("#00a0e9"));  //设置颜色
        rectOptions.width(15);             //设置宽度
        for (int i = 0; i < latLngs.size(); i++) {
            rectOptions.add(latLngs.get(i));
        }

        addPolyline = googleMap.addPolyline(rectOptions);
    }

    /**
     * Renders markerId as white text on the ic_location drawable into a bitmap and uses that as
     * the marker icon. The counter is incremented first, so after cleanMap the first label is 1.
     */
    private void addMarker(LatLng latLng) {
        markerId++;
        markerOptions.position(latLng);
        TextView textView = new TextView(context);
        textView.setText(markerId + "");
        textView.setBackgroundResource(R.drawable.ic_location);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setDrawingCacheEnabled(true);
        // The TextView is never attached to a window, so it is measured with UNSPECIFIED specs to
        // take its natural size and then laid out at that size; without this it has zero size and
        // no drawing cache.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(textView.getDrawingCache());
        textView.destroyDrawingCache();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        addMark = googleMap.addMarker(markerOptions);

    }

    /**
     * Removes the last waypoint marker and polyline, empties latLngs including the fly point,
     * zeroes markerId and mileage, and reports zero mileage and count. The fly marker and circle
     * stay on the map.
     */
    public void cleanMap() {
        if (addMark != null)
            addMark.remove();
        if (addPolyline != null)
            addPolyline.remove();
        latLngs.clear();
        markerId = 0;
        mileage = 0;
        if (marksCountChangedListener != null) {
            marksCountChangedListener.marksMileageChanged(0);
            marksCountChangedListener.marksCountChanged(0);
        }

    }

    /**
     * Ignored entirely until the first fix sets currentLocation. Otherwise it replaces the fly
     * point at index 0 and keeps any waypoints, so [A, W1] becomes [B, W1]. If googleMap is not
     * ready yet, the list and flyLatlan still change but nothing is drawn.
     */
    public void addFlyMarker(LatLng latLng) {
        if (currentLocation != null) {
            flyLatlan = latLng;
            if (latLngs.size() == 0) {
                latLngs.add(latLng);
            } else {
                latLngs.remove(0);
                latLngs.add(0, latLng);
            }
            if (flymarker != null) {
                flymarker.remove();
            }
            markerOptions.position(latLng);
            // The shared markerOptions may still carry a waypoint icon, so the fly icon is set
            // again before each add.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_gpsfly)));
            if (googleMap != null) {
                creatCircle(latLng, maxRadius);
                flymarker = googleMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Keeps a single range circle. Its radius is fixed when it is drawn, so setMaxRadius changes
     * the circle only at the next addFlyMarker.
     */
    private void creatCircle(LatLng latLng, float radius) {
        if (circle != null) {
            circle.remove();
        }
        markerOptions.position(latLng);
        circleOptions.center(latLng);
        circleOptions.radius(radius);
        circle = googleMap.addCircle(circleOptions);
    }

    /**
     * The fly point is not counted: size 3 gives 2, and an empty list gives 0 rather than -1.
     */
    public int getAssignCounts() {
        return latLngs.size() - 1 < 0 ? 0 : latLngs.size() - 1;
    }

    /**
     * Returns the field itself, so the caller shares the live list, fly point at index 0 included.
     */
    public List<LatLng> getAssignLatlngs() {
        return latLngs;
    }

    /**
     * Needs fine-location permission; without it, this requests the permission with code 1 and
     * returns without starting updates. It is reached both from onResume and from a successful
     * settings check.
     */
    protected void startLocationUpdates() {
        Log.e(TAG, "startLocationUpdates: ");
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationListener);
        showDialog();
    }

    /**
     * Requests a fix every 1000 ms at high accuracy and asks location services whether the device
     * settings allow it. SUCCESS starts updates, and RESOLUTION_REQUIRED shows the system prompt
     * through the Activity with code 2. SETTINGS_CHANGE_UNAVAILABLE only logs and starts nothing.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.e(TAG, "onResult: SUCCESS");
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.e(TAG, "onResult: RESOLUTION_REQUIRED");
                        try {
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.e(TAG, "onResult: SETTINGS_CHANGE_UNAVAILABLE");
                        break;
                }
            }
        });
    }

    /**
     * Keeps one location marker with the locationmark icon, removing the previous one first;
     * requires googleMap to be ready.
     */
    protected void placeMarkerOnMap(LatLng location) {
        if (lonationMark != null) {
            lonationMark.remove();
        }
        markerOptions.position(location);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.locationmark)));
        lonationMark = googleMap.addMarker(markerOptions);
    }

    /**
     * For each fix, converts it and pans the camera to it, zooming to 16 only on the first fix. It
     * then reverse-geocodes a locality into address and reinstalls a LocationSource so the
     * my-location dot shows the converted point.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            mLastLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (null != mLastLocation) {
                currentLocation = MapFixUtil.wgs84_to_Gcj02(mLastLocation);
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(currentLocation));
                if (!isFirst) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16f));
                    isFirst = true;
                }
                // An IOException from the geocoder is only logged and leaves address unchanged.
                try {
                    Geocoder geocoder = new Geocoder(context);
                    List<Address> fromLocation =
                            geocoder.getFromLocation(currentLocation.latitude, currentLocation.longitude, 1);
                    for (int i = 0; i < fromLocation.size(); i++) {
                        Address add = fromLocation.get(i);
                        if (add.getLocality() != null && !add.getLocality().isEmpty()) {
                            address = add.getLocality();
                        }
                    }
                    Log.e(TAG, "onLocationChanged: " + address.toString());
                } catch (IOException e) {
                    Log.e(TAG, "onLocationChanged:1111111 " + e.getMessage());
                }
                googleMap.setLocationSource(new LocationSource() {
                    @Override
                    public void activate(OnLocationChangedListener onLocationChangedListener) {
                        location.setLatitude(currentLocation.latitude);
                        location.setLongitude(currentLocation.longitude);
                        onLocationChangedListener.onLocationChanged(location);
                    }

                    @Override
                    public void deactivate() {

                    }
                });
            }
        }
    };
    /**
     * 设置航点数量与里程变化的监听器
     */
    public void setMarksCountChangedListener(MarksCountChangedListener listener) {
        this.marksCountChangedListener = listener;
    }

    /**
     * The next tap check uses the new value at once, but the drawn circle keeps its old radius
     * until addFlyMarker runs again.
     */
    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    /**
     * Same steps as onMapClick, using the tapped marker's position; tapping the fly marker gives
     * distance 0 and so passes the check. Returning false on every path lets the map also run its
     * default marker behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng location = marker.getPosition();
        Log.e(TAG, "onMarkerClick: " + location.toString());
        if (isMarkerAdd && mLastLocation != null && flyLatlan != null) {
            float lineDistance = MapFixUtil.calculateLineDistance(flyLatlan, location);
            Log.e(TAG, "onMapClick:当前距离 " + lineDistance);
            if (lineDistance > maxRadius) {
                Toast.makeText(context, "超出控制范围(0-" + maxRadius + ")", Toast.LENGTH_SHORT).show();
                return false ;
            }
            cleanMap();
            if (latLngs.size() == 0) {
                latLngs.add(flyLatlan);
            }
            latLngs.add(location);
            addMarker(location);
            addPolylines(latLngs);
            if (marksCountChangedListener != null) {
                int distance = (int) MapFixUtil.calculateLineDistance(latLngs.get(latLngs.size() - 2), location);
                mileage += distance;
                marksCountChangedListener.marksCountChanged(latLngs.size() - 1 < 0 ? 0 : latLngs.size() - 1);
                marksCountChangedListener.marksMileageChanged(mileage);
            }
        }
        return false;
    }
}
