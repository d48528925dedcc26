/* Stand-in for the map renderer (play-services-maps): see com.google.android.gms.maps.MapsInitializer. */
package com.google.android.gms.maps.model;

/**
 * Keeps only position, title, icon and visibility.
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;
    boolean visible = true;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions visible(boolean value) {
        visible = value;
        return this;
    }
}
