// Stand-in for android-maps-utils' NonHierarchicalViewBasedAlgorithm (the served library needs the real Play services
// GoogleMap): clusters only the items on the screen of the given size, or within half a screen of it.
package com.google.maps.android.clustering.algo;

import android.graphics.Point;
import com.google.maps.android.clustering.ClusterItem;

public class NonHierarchicalViewBasedAlgorithm<T extends ClusterItem> extends NonHierarchicalDistanceBasedAlgorithm<T> {
    private final int width, height;

    public NonHierarchicalViewBasedAlgorithm(int screenWidth, int screenHeight) {
        width = screenWidth;
        height = screenHeight;
    }

    @Override
    protected boolean isShown(Point point) {
        return point.x >= -width / 2 && point.x <= width * 3 / 2 && point.y >= -height / 2 && point.y <= height * 3 / 2;
    }
}
