// Stand-in for Play services maps' MapView (needs Play services on a device): a plain view whose in-memory GoogleMap
// is handed to onMapReady on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** No map state to restore: the map lives in memory with the view. */
    public void onCreate(Bundle savedInstanceState) {}

    /** Nothing is rendered, so nothing resumes. */
    public void onResume() {}

    /**
     * These do nothing; the real MapView forwards its lifecycle calls to its map.
     */
    public void onPause() {}

    public void onDestroy() {}

    public void onLowMemory() {}

    public void getMapAsync(OnMapReadyCallback callback) { map.handTo(callback); }
}
