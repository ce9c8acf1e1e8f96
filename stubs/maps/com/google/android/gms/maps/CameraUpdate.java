/*
 * Google Maps stand-in (stubs/): the maps library cannot be had here, so this plain replacement lets the
 * app's map screens run. No tiles, no network: markers and lines drawn around the camera target.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A move of the camera: a new target, and a new zoom unless it is NaN. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
