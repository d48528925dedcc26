/* Stand-in for the map renderer (play-services-maps): see com.google.android.gms.maps.MapsInitializer. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only points and stroke colour; width and fill are dropped.
 */
public final class Polygon {
    private final List<Polygon> owner;
    private final List<LatLng> points;
    private final int strokeColor;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        strokeColor = options.strokeColor;
    }

    public List<LatLng> getPoints() { return points; }
    public int getStrokeColor() { return strokeColor; }
    public void remove() { owner.remove(this); }
}
