/*
 * Stand-in for the map renderer (play-services-maps), which draws through the Google Play services app that no
 * machine here has. Only the members the app calls; it draws nothing. See stubs/maps in the README.
 */
package com.google.android.gms.maps;

import android.content.Context;

/** Stand-in: there is one renderer, so initialising answers LATEST at once. */
public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {}

    public static synchronized int initialize(Context context, Renderer preferred, OnMapsSdkInitializedCallback callback) {
        if (callback != null) {
            callback.onMapsSdkInitialized(Renderer.LATEST);
        }
        return 0;
    }
}
