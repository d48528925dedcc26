/* Stand-in for the map renderer (play-services-maps): see com.google.android.gms.maps.MapsInitializer. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only points and colour; remove() edits GoogleMap.getPolylines.
 */
public final class Polyline {
    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final int color;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        color = options.color;
    }

    public List<LatLng> getPoints() { return points; }
    public int getColor() { return color; }
    public void remove() { owner.remove(this); }
}
