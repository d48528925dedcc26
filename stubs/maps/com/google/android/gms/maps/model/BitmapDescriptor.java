/* Stand-in for the map renderer (play-services-maps): see com.google.android.gms.maps.MapsInitializer. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker icon: a default marker of a hue, or a bitmap. */
public final class BitmapDescriptor {
    public final float hue;
    public final Bitmap bitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }
}
