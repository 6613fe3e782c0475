// Stand-in for Google Maps' Projection: the visible region from the camera and the map view's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(GoogleMap map) {
        LatLng target = map.getCameraPosition().target;
        // Web Mercator: the world is 256 * 2^zoom dp wide.
        double degreesPerDp = 360.0 / (256.0 * Math.pow(2, map.getCameraPosition().zoom));
        double halfLng = map.widthDp() * degreesPerDp / 2;
        double halfLat = map.heightDp() * degreesPerDp * Math.cos(Math.toRadians(target.latitude)) / 2;
        visibleRegion = new VisibleRegion(new LatLngBounds(
                new LatLng(target.latitude - halfLat, target.longitude - halfLng),
                new LatLng(target.latitude + halfLat, target.longitude + halfLng)));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
