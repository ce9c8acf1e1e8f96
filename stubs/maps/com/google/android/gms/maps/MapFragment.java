/*
 * Google Maps stand-in (stubs/): the maps library cannot be had here, so this plain replacement lets the
 * app's map screens run. No tiles, no network: markers and lines drawn around the camera target.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A platform fragment whose view is the stand-in's map view. */
public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), map);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.postReady(callback);
    }
}
