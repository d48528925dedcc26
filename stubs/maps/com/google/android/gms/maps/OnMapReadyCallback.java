/* Stand-in for the map renderer (play-services-maps): see MapsInitializer. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
