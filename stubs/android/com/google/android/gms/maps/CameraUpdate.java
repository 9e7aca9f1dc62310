// Stand-in for Play services maps' CameraUpdate (needs Play services on a device): a target, a zoom or bounds to fit.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition from, int width, int height) {
        double z = zoom;
        if (bounds != null) {
            double dx = Projection.x(bounds.northeast) - Projection.x(bounds.southwest);
            double dy = Projection.y(bounds.southwest) - Projection.y(bounds.northeast);
            // On a zero-size view this gives a non-finite z that ends as zoom 2, where Play
            // services throws instead.
            z = Math.log(Math.min((width - 2 * padding) / (256 * dx), (height - 2 * padding) / (256 * dy))) / Math.log(2);
        } else if (Float.isNaN(zoom)) {
            z = from.zoom;
        }
        return CameraPosition.fromLatLngZoom(bounds != null ? bounds.getCenter() : target, (float) (z > 21 ? 21 : z > 2 ? z : 2));
    }
}
