// Stand-in for android-maps-utils' NonHierarchicalDistanceBasedAlgorithm (the served library needs the real Play
// services GoogleMap): each item not yet taken starts a cluster of the free items within 100 px of it on screen.
package com.google.maps.android.clustering.algo;

import android.graphics.Point;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    private static final int MAX_DISTANCE = 100;

    protected boolean isShown(Point point) { return true; }

    @Override
    public Set<? extends Cluster<T>> getClusters(Collection<T> items, Projection projection) {
        Map<T, Point> free = new LinkedHashMap<>();
        for (T item : items) {
            Point point = projection.toScreenLocation(item.getPosition());
            if (isShown(point)) free.put(item, point);
        }
        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        while (!free.isEmpty()) {
            T first = free.keySet().iterator().next();
            Point center = free.get(first);
            StaticCluster<T> cluster = new StaticCluster<>(first.getPosition());
            // Each item stays in the first cluster that reaches it; the real algorithm moves an
            // item to a nearer later cluster.
            free.entrySet().removeIf(e -> Math.abs(e.getValue().x - center.x) <= MAX_DISTANCE
                    && Math.abs(e.getValue().y - center.y) <= MAX_DISTANCE && cluster.items.add(e.getKey()));
            clusters.add(cluster);
        }
        return clusters;
    }

    static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position) { this.position = position; }

        @Override public LatLng getPosition() { return position; }

        @Override public Collection<T> getItems() { return items; }

        @Override public int getSize() { return items.size(); }
    }
}
