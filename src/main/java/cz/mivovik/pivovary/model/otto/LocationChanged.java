/*
 * Event wrapping a Location; the constructor stores the given reference as is, so null passes
 * through unchanged.
 */
package cz.mivovik.pivovary.model.otto;

import android.location.Location;

/**
 * Event created when user's location changes
 */
public class LocationChanged {

    Location location;

    public LocationChanged(Location location){
        this.location = location;
    }



    public Location getLocation() {
        return location;
    }
}
