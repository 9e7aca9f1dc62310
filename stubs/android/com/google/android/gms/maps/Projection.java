// Stand-in for Play services maps' Projection (needs Play services on a device): Web Mercator, 256 px world at zoom 0.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * Ignores bearing and tilt, which the real projection applies; this CameraPosition has
     * neither.
     */
    public Point toScreenLocation(LatLng location) {
        double scale = 256 * Math.pow(2, camera.zoom);
        return new Point((int) ((x(location) - x(camera.target)) * scale + width / 2.0),
                (int) ((y(location) - y(camera.target)) * scale + height / 2.0));
    }

    static double x(LatLng p) { return (p.longitude + 180) / 360; }

    static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
