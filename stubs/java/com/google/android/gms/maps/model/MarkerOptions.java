// Stand-in for Google Maps' MarkerOptions: the options a marker is added with (the icon is not drawn).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }
}
