// Stand-in for android-maps-utils' ClusterRenderer (the served library needs the real Play services GoogleMap).
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    void setAnimation(boolean animate);

    Cluster<T> getCluster(Marker marker);

    T getClusterItem(Marker marker);
}
