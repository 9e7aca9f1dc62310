/*
 * Shows breweries as markers on a Google map in one of two modes: one brewery centred at zoom 13
 * when the fragment was created with a brewery id, or else every brewery inside the visible
 * region, reloaded whenever the camera moves. onResume requests the map asynchronously. Once the
 * map is ready, setUpMap places the camera, using either the brewery's position or the last
 * position onStop saved in default shared preferences, and installs listeners. Two maps hold
 * marker state: visibleMarkers stops duplicate markers, and markersToBreweries lets the info
 * window and click handler find the brewery behind a marker. Bus events, registered from onAttach
 * until onDetach, reload markers when data changes and retry the location layer.
 */
package cz.mivovik.pivovary.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import cz.mivovik.pivovary.DetailActivity;
import cz.mivovik.pivovary.PivovaryApp;
import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.datasource.BreweryDataSource;
import cz.mivovik.pivovary.datasource.UserDataDataSource;
import cz.mivovik.pivovary.model.greendao.DataManager;
import cz.mivovik.pivovary.model.greendao.generated.Brewery;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;
import cz.mivovik.pivovary.model.otto.DataChanged;
import cz.mivovik.pivovary.model.otto.LocationChanged;

import java.util.HashMap;
import java.util.List;

public class MapFragment extends SupportMapFragment {


    /**
     * When true, the next onResume removes the markers, runs setUpMap again and resets the flag;
     * being static, it is shared by every instance.
     */
    public static boolean updateMap = false;

    private GoogleMap mMap; // null until the map is ready
    /**
     * Keyed by brewery id; a brewery found here is never given a second marker.
     */
    private HashMap<Long, Marker> visibleMarkers = new HashMap<>();
    /**
     * Reverse lookup from marker to brewery, used by the info window adapter and by the info
     * window click listener.
     */
    private HashMap<Marker, Brewery> markersToBreweries = new HashMap<>();
    private DaoSession daoSession;
    /**
     * Result of the last viewport query; addItemsToMap checks it against the new bounds to decide
     * which markers to remove.
     */
    private List<Brewery> breweries;
    private static final String BREWERY_ID_ARG = "breweryIdArg";
    private Context context;

    public MapFragment() {

    }

    public static MapFragment newInstance() {
        MapFragment fragment = new MapFragment();
        return fragment;
    }

    /**
     * An id above -1 puts the fragment in single-brewery mode; dataChanged and setUpMap treat a
     * missing id or -1 as list mode.
     */
    public static MapFragment newInstance(long breweryId) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putLong(BREWERY_ID_ARG, breweryId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is already set because onAttach runs before onCreate.
        DataManager dm = new DataManager(context);
        daoSession = dm.getDaoSession();
        // The retained instance keeps mMap and both marker maps across configuration changes.
        setRetainInstance(true);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is kept, so preferences and intents built later do not hold on
        // to the activity.
        context = activity.getApplicationContext();
        PivovaryApp.getBus().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PivovaryApp.getBus().unregister(this);
    }

    @Subscribe
    public void dataChanged(DataChanged dataChanged) {
        // In single-brewery mode the viewport reload is skipped, so only that brewery's marker
        // stays on the map.
        if (getArguments() == null || getArguments().getLong(BREWERY_ID_ARG, -1) <= -1) {
            addItemsToMap();
        }
    }

    @Subscribe
    public void locationChanged(LocationChanged locationChanged) {
        enableLocation();
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
        // The keys written here must match the keys setUpMap reads in list mode; otherwise the map
        // reopens at the defaults.
        if (mMap != null) {
            PreferenceManager.getDefaultSharedPreferences
                    (context).edit()
                    .putFloat("lastMapLatitude", (float) mMap.getCameraPosition().target.latitude)
                    .putFloat("lastMapLongitude", (float) mMap.getCameraPosition().target.longitude)
                    .putFloat("lastMApZoom", (float) mMap.getCameraPosition().zoom).commit();
        }
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    // mMap is assigned before setUpMap because setUpMap and every marker method do
                    // nothing while mMap is null.
                    mMap = googleMap;
                    setUpMap();
                }
            });
        }
    }

    private void updateMap() {
        if (updateMap) {
            // Only visibleMarkers is emptied, so afterwards addItemsToMap finds no existing marker
            // and adds one for every brewery in view.
            for (Marker marker : visibleMarkers.values()) {
                marker.remove();
            }
            visibleMarkers.clear();
            setUpMap();
            updateMap = false;
        }
    }

    private void setUpMap() {
        if (mMap != null) {
            long breweryId = -1;
            if (getArguments() != null && getArguments().containsKey(BREWERY_ID_ARG)) {
                breweryId = getArguments().getLong(BREWERY_ID_ARG, -1);
            }
            // Single mode sets no camera, info window or click listeners, so panning loads nothing
            // more and the map uses the default info window.
            if (breweryId > -1) {
                Brewery brewery = BreweryDataSource.getBrewery(daoSession, breweryId);

                LatLng mapCenter = new LatLng(brewery.getLat(), brewery.getLng());

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(mapCenter)
                        .zoom(13)
                        .build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                addSingleItemToMap(brewery);


            } else {


                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // These defaults apply until onStop has saved a position.
                float lastMapLatitude = sharedPreferences.getFloat("lastMapLatitude", 50.03112f);
                float lastMapLongitude = sharedPreferences.getFloat("lastMapLongitude", 15.755081f);
                float lastMapZoom = sharedPreferences.getFloat("lastMApZoom", 9f);


                LatLng mapCenter = new LatLng(lastMapLatitude, lastMapLongitude);

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(mapCenter)
                        .zoom(lastMapZoom)
                        .build();

                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // Each camera move reloads markers for the new visible region.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        addItemsToMap();
                    }
                });
                mMap.setInfoWindowAdapter(new BreweryInfoWindowAdapter());
                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        openDetail(markersToBreweries.get(marker));
                    }
                });
            }

            // Runs in both modes; locationChanged calls enableLocation again so the layer is
            // retried later.
            enableLocation();
        }
    }

    public void enableLocation() {
        if (mMap != null) {
            // The my-location layer is turned on only when coarse location permission is granted;
            // otherwise nothing changes.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        }
    }


    private void openDetail(Brewery brewery) {

        if (brewery != null) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("breweryId", brewery.getId());
            startActivityForResult(intent, 1256);
        }
    }

    /**
     * Updates markers by difference. Example: the old list holds A and B and the new bounds
     * contain B and C. A lies outside the bounds, so its marker is removed from the map and from
     * both maps; B keeps its marker; C gets a new one. Removal tests the old breweries against the
     * new bounds, not against the new list.
     */
    public void addItemsToMap() {
        if (mMap != null) {

            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;

            List<Brewery> breweriesOdl = breweries;

            breweries = BreweryDataSource.getBreweriesForMap(daoSession, bounds);

            if (breweriesOdl != null) {
                for (Brewery brewery : breweriesOdl) {
                    LatLng latLng = new LatLng(brewery.getLat(), brewery.getLng());
                    if (!bounds.contains(latLng)) {
                        Marker marker = visibleMarkers.get(brewery.getId());
                        if (marker != null) {
                            marker.remove();
                            visibleMarkers.remove(brewery.getId());
                            markersToBreweries.remove(marker);
                        }
                    }
                }
            }

            // Only breweries without a marker get one, so repeated camera moves do not stack
            // duplicates.
            for (Brewery brewery : breweries) {
                Marker marker = visibleMarkers.get(brewery.getId());
                if (marker == null) {
                    marker = mMap.addMarker(getMarkerForItem(brewery));
                    visibleMarkers.put(brewery.getId(), marker);
                    markersToBreweries.put(marker, brewery);
                }
            }
        }
    }


    /**
     * A null brewery is ignored, and the same id check prevents a duplicate marker.
     */
    public void addSingleItemToMap(Brewery brewery) {
        if (mMap != null) {

            if (brewery != null) {

                Marker marker = visibleMarkers.get(brewery.getId());
                if (marker == null) {
                    marker = mMap.addMarker(getMarkerForItem(brewery));
                    visibleMarkers.put(brewery.getId(), marker);
                    markersToBreweries.put(marker, brewery);
                }
            }
        }
    }

    /**
     * The visited icon is chosen only when the marker is created; an existing marker keeps its
     * icon until it is removed and added again.
     */
    private MarkerOptions getMarkerForItem(Brewery brewery) {
        LatLng latLng = new LatLng(brewery.getLat(), brewery.getLng());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(brewery.getTitle())
                .snippet(brewery.getAddressFull())
                .icon(BitmapDescriptorFactory.fromResource(UserDataDataSource.isVisited(daoSession, brewery.getId()) ? R.drawable.marker_visited : R.drawable.marker));
        return markerOptions;
    }

    private Bitmap tempLogoBitmap;
    private Bitmap temp2LogoBitmap;

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        // Runs after the map request, so a pending rebuild is handled on each resume.
        updateMap();
    }

    /**
     * getInfoWindow returns null, so the map draws its default frame around the view built by
     * getInfoContents.
     */
    class BreweryInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);

            TextView titleTextView = ButterKnife.findById(view, R.id.titleTextView);
            TextView ratingTextView = ButterKnife.findById(view, R.id.ratingTextView);
            ImageView logoImageView = (ImageView) ButterKnife.findById(view, R.id.logoImageView);
            RatingBar ratingBar = (RatingBar) ButterKnife.findById(view, R.id.ratingBar);
            // Every marker added through either add method is registered, so the lookup finds the
            // brewery of any marker this fragment created.
            Brewery brewery = markersToBreweries.get(marker);

            // The pending bitmap is shown once: it is moved to temp2LogoBitmap and cleared after
            // use, so a later window with no new bitmap hides the logo.
            temp2LogoBitmap = tempLogoBitmap;

            titleTextView.setText(marker.getTitle());
            ratingTextView.setText(getString(R.string.ratings_counts_normal, brewery.getRatingCount()));
            // A null rating value leaves the bar at its layout default.
            if (brewery.getRatingValue() != null) {
                ratingBar.setRating(brewery.getRatingValue());
            }

            if (temp2LogoBitmap != null) {
                logoImageView.setVisibility(View.VISIBLE);
                logoImageView.setImageBitmap(temp2LogoBitmap);
                tempLogoBitmap = null;
            } else {
                logoImageView.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
