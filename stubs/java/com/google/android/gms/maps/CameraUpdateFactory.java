// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return cameraPosition;
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return new CameraPosition.Builder(map.getCameraPosition()).target(latLng).build();
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return new CameraPosition.Builder(map.getCameraPosition()).target(latLng).zoom(zoom).build();
            }
        };
    }

    /**
     * Centres the bounds and takes the largest zoom (2 to 21) at which they fit the map view
     * less the padding (px) on each side; tilt and bearing go to 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                // Before the map view has a size, the zoom falls to 2 here, whereas Google Maps
                // throws IllegalStateException when this update is applied before layout.
                LatLng center = bounds.getCenter();
                double paddingDp = padding / map.density();
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                double latSpan = (bounds.northeast.latitude - bounds.southwest.latitude) / Math.cos(Math.toRadians(center.latitude));
                double zoomX = Math.log((map.widthDp() - 2 * paddingDp) * 360.0 / (256.0 * lngSpan)) / Math.log(2);
                double zoomY = Math.log((map.heightDp() - 2 * paddingDp) * 360.0 / (256.0 * latSpan)) / Math.log(2);
                double zoom = Math.max(2, Math.min(21, Math.min(zoomX, zoomY)));
                if (Double.isNaN(zoom))
                    zoom = 2;
                return new CameraPosition(center, (float) zoom, 0, 0);
            }
        };
    }
}
