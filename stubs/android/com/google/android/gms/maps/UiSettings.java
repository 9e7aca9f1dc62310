// Stand-in for Play services maps' UiSettings (needs Play services on a device): the switches are kept, nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Public fields take the place of the real class's isCompassEnabled-style getters.
     */
    public boolean allGestures = true, compass = true, mapToolbar = true, myLocationButton = true, zoomControls = true;

    public void setAllGesturesEnabled(boolean enabled) { allGestures = enabled; }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
}
