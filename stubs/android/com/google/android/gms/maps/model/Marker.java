// Stand-in for Play services maps' Marker (the maps library needs Play services on a device).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    public final MarkerOptions options;
    private final List<Marker> owner;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() { return options.getPosition(); }

    public void remove() { owner.remove(this); }
}
