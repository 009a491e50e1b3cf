// Stand-in for AMap 3D map SDK 6.9.4's com.amap.api.maps.AMap (the served map jar draws with native
// code that can't run on the JVM): the map's camera (target and zoom), its markers and their info
// windows, taps turned into places, and the phone's own place from the location stand-in
// (com.amap.api.location.AMapLocationClient) shown as the first marker.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Host {

    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Marker myLocationMarker;
    private Marker infoWindowMarker;
    private AMapLocationClient locationClient;
    private OnMapClickListener onMapClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocating();
        } else {
            stopLocating();
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (locationClient != null) {
            stopLocating();
            startLocating();
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
    }

    /**
     * Jumps straight to the new camera, unlike the SDK's animateCamera, which moves the camera
     * there over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, the phone's own place first. */
    public List<Marker> getMapScreenMarkers() {
        // Gives every marker, including those off screen, unlike the SDK, which returns only the
        // markers in the visible area.
        return new ArrayList<>(markers);
    }

    public void clear(boolean isKeepMyLocationOverlay) {
        markers.clear();
        if (isKeepMyLocationOverlay && myLocationMarker != null) {
            markers.add(myLocationMarker);
        } else {
            myLocationMarker = null;
        }
        showInfoWindow(null);
    }

    @Override
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (marker != null && infoWindowAdapter != null && markers.contains(marker)) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowMarker = window == null ? null : marker;
        view.showInfoWindow(window);
    }

    @Override
    public void remove(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker) {
            showInfoWindow(null);
        }
    }

    /** A tap at (x, y) in the view: the place there, 256 pixels a tile at the camera's zoom. */
    void click(float x, float y) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, zoom));
        LatLng place = new LatLng(
                target.latitude - (y - view.getHeight() / 2f) * degreesPerPixel * Math.cos(Math.toRadians(target.latitude)),
                target.longitude + (x - view.getWidth() / 2f) * degreesPerPixel);
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(place);
        }
    }

    void startLocating() {
        if (!myLocationEnabled || locationClient != null) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(myLocationStyle.getInterval());
        option.setNeedAddress(false);
        locationClient = new AMapLocationClient(view.getContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this::located);
        locationClient.startLocation();
    }

    void stopLocating() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /** A fix of the phone's place (failed ones are not shown). */
    private void located(AMapLocation location) {
        if (location.getErrorCode() != 0) {
            return;
        }
        LatLng place = new LatLng(location.getLatitude(), location.getLongitude());
        if (myLocationStyle.isMyLocationShowing()) {
            if (myLocationMarker == null) {
                myLocationMarker = new Marker(this, new MarkerOptions().position(place));
                markers.add(0, myLocationMarker);
            }
            myLocationMarker.setPosition(place);
        }
        if (onMyLocationChangeListener != null) {
            onMyLocationChangeListener.onMyLocationChange(location);
        }
    }
}
