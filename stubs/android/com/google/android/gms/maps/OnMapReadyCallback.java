// Stand-in for Play services maps' OnMapReadyCallback (the maps library needs Play services on a device).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
