// Stand-in for Google Maps' GoogleMap: keeps the camera and markers; padding and settings are taken and not drawn; camera changes reach the listener on the main looper with the camera as it is then.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final ArrayList<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnCameraChangeListener cameraChangeListener;
    private View view;

    GoogleMap() {
    }

    /** Set by SupportMapFragment when it makes the map's view. */
    void setView(View view) {
        this.view = view;
    }

    /** The map view got its size: the real map draws and reports its camera then. */
    void onViewSized() {
        cameraChanged(null);
    }

    float density() {
        return view == null ? 1 : view.getResources().getDisplayMetrics().density;
    }

    float widthDp() {
        return view == null ? 0 : view.getWidth() / density();
    }

    float heightDp() {
        return view == null ? 0 : view.getHeight() / density();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(this);
        cameraChanged(null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The flight takes no time: the camera is set at once, and on the main looper the listener
     * hears of it and the callback finishes.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        cameraPosition = update.apply(this);
        cameraChanged(callback);
    }

    private void cameraChanged(final CancelableCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null)
                    cameraChangeListener.onCameraChange(cameraPosition);
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** Stand-in only: the markers on the map. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }
}
