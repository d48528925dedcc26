/* Stand-in for the map renderer (play-services-maps): see com.google.android.gms.maps.MapsInitializer. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Works without map initialisation, unlike the library; a bitmap icon gets hue -1.
 */
public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_ORANGE = 30.0f;
    public static final float HUE_YELLOW = 60.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_CYAN = 180.0f;
    public static final float HUE_AZURE = 210.0f;
    public static final float HUE_BLUE = 240.0f;
    public static final float HUE_MAGENTA = 300.0f;

    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(-1, image);
    }
}
