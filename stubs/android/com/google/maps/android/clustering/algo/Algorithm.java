// Stand-in for android-maps-utils' Algorithm (the served library needs the real Play services GoogleMap).
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.Projection;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {
    /**
     * The real one takes a zoom and holds the items.
     */
    Set<? extends Cluster<T>> getClusters(Collection<T> items, Projection projection);
}
