// Stand-in for Play services maps' MarkerOptions (the maps library needs Play services on a device).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f, anchorV = 1f, zIndex;

    /**
     * A null position is stored as given here, while the Maps SDK's MarkerOptions throws
     * IllegalArgumentException for a null position.
     */
    public MarkerOptions position(LatLng latlng) { position = latlng; return this; }

    public MarkerOptions icon(BitmapDescriptor descriptor) { icon = descriptor; return this; }

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }

    public MarkerOptions zIndex(float z) { zIndex = z; return this; }

    public LatLng getPosition() { return position; }

    public BitmapDescriptor getIcon() { return icon; }

    public float getAnchorU() { return anchorU; }

    public float getAnchorV() { return anchorV; }

    public float getZIndex() { return zIndex; }
}
