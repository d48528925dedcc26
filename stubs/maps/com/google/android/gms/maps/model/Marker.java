/* Stand-in for the map renderer (play-services-maps): see com.google.android.gms.maps.MapsInitializer. */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Only holds fields; remove() takes this marker out of the list GoogleMap.getMarkers returns.
 */
public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private boolean visible;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        position = options.position;
        title = options.title;
        icon = options.icon;
        visible = options.visible;
    }

    public void setPosition(LatLng latLng) { position = latLng; }
    public LatLng getPosition() { return position; }
    public void setTitle(String text) { title = text; }
    public String getTitle() { return title; }
    public void setIcon(BitmapDescriptor descriptor) { icon = descriptor; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setVisible(boolean value) { visible = value; }
    public boolean isVisible() { return visible; }
    public void remove() { owner.remove(this); }
}
