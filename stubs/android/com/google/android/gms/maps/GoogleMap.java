// Stand-in for Play services maps' GoogleMap (needs Play services on a device): markers, camera and listeners live in
// memory, camera moves fire the idle listener on the main looper, nothing is drawn; click* stand for a user's taps.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraIdleListener { void onCameraIdle(); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMapClickListener { void onMapClick(LatLng point); }

    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public final List<Marker> markers = new ArrayList<>();
    public final int[] padding = new int[4];
    public MapStyleOptions style;
    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private OnCameraIdleListener idleListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener clickListener;
    private OnMapLongClickListener longClickListener;

    GoogleMap(View view) { this.view = view; }

    void handTo(OnMapReadyCallback callback) { main.post(() -> callback.onMapReady(this)); }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void clear() { markers.clear(); }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }

    public void moveCamera(CameraUpdate update) {
        stopAnimation();
        camera = target(update);
        main.post(this::idle);
    }

    public void animateCamera(CameraUpdate update) { animateCamera(update, 0, null); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) { animateCamera(update, 0, callback); }

    /**
     * Play services rejects a duration that is not positive; here 0, which the shorter overloads
     * pass, is taken, and the camera jumps on the next main-looper turn instead of animating over
     * a default time.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        stopAnimation();
        CameraPosition to = target(update);
        animationCallback = callback;
        // The camera keeps its old position until this runs, then jumps to the target, where the
        // real map passes through positions in between.
        animation = () -> {
            animation = null;
            animationCallback = null;
            camera = to;
            if (callback != null) callback.onFinish();
            idle();
        };
        main.postDelayed(animation, durationMs);
    }

    public void stopAnimation() {
        if (animation == null) return;
        main.removeCallbacks(animation);
        animation = null;
        CancelableCallback callback = animationCallback;
        animationCallback = null;
        if (callback != null) callback.onCancel();
    }

    private CameraPosition target(CameraUpdate update) {
        return update.apply(camera, view.getWidth() - padding[0] - padding[2], view.getHeight() - padding[1] - padding[3]);
    }

    private void idle() {
        if (idleListener != null) idleListener.onCameraIdle();
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        // Any style is accepted; the real map returns false for a style it cannot parse.
        return true;
    }

    public int getMapType() { return mapType; }

    public void setMapType(int type) { mapType = type; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    /**
     * No location permission is checked, unlike the real map, which throws SecurityException
     * without one.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { idleListener = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) { longClickListener = listener; }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) { main.post(callback::onMapLoaded); }

    /** A tap on a marker: the listener, else the camera centres on the marker. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /** A tap or a long press on the map at a point. */
    public void clickMap(LatLng point, boolean longPress) {
        if (longPress && longClickListener != null) longClickListener.onMapLongClick(point);
        if (!longPress && clickListener != null) clickListener.onMapClick(point);
    }
}
