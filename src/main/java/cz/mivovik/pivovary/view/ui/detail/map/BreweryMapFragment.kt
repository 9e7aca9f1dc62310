/*
 * Shows one brewery as a labelled pin on a Google map, with its name in the toolbar, a menu action
 * that hands the position to an external navigation app, and a button that toggles between normal
 * and hybrid map types. onCreate enables the options menu and onCreateView inflates the binding.
 * onViewCreated then stores latLng from the arguments written by newInstance and starts the
 * MapView, and onMapReady draws the marker, moves the camera and enables the toggle. The chosen
 * map type is kept in AppPreferences, so it carries over to the next opening.
 */
package cz.mivovik.pivovary.view.ui.detail.map

import app.analytics.AnalyticsTracker
import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.core.AppPreferences
import app.core.getLocale
import app.core.hasPermission
import app.core.setFabIconColor
import cz.mivovik.pivovary.R
import app.databinding.FragmentBreweryLocationBinding
import app.map.markers.drawMarkerWithLabel
import app.map.markers.vectorToBitmap
import org.koin.android.ext.android.inject
import java.util.Locale

open class BreweryMapFragment : Fragment(), OnMapReadyCallback {
    private var _binding: FragmentBreweryLocationBinding? = null
    /**
     * Set in onViewCreated from the arguments, and read by the marker, the camera and the navigate
     * action.
     */
    lateinit var latLng: LatLng
    val preferences: AppPreferences by inject()

    /**
     * The MapView's lifecycle is driven by hand here. It is created and resumed before
     * getMapAsync, which later calls onMapReady on this fragment, and the null bundle means no
     * saved map state is restored.
     */
    private fun initMapView() {
        binding.mapView.onCreate(null)
        binding.mapView.onResume()
        binding.mapView.visibility = View.VISIBLE
        binding.mapView.getMapAsync(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = arguments?.getString("extra_name")
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener { onBackClick(this, it) }
        (arguments?.getParcelable<Parcelable>("extra_lat_lng") as? LatLng)?.let {
            latLng = it
        } ?: activity?.finish()
        initMapView()
    }

    /**
     * Open so a subclass can draw a different marker. The rating is formatted with the
     * rating_format string in the default locale and falls back to 0.0 when absent. The pin is
     * centred horizontally and anchored vertically at the offset that drawMarkerWithLabel returns
     * with the bitmap.
     */
    open fun addMarker(
        context: Context,
        map: GoogleMap
    ) {
        val label = String.format(
            Locale.getDefault(),
            context.getString(R.string.rating_format),
            arguments?.getDouble("extra_rating", 0.0)
        )
        val pin = vectorToBitmap(context, R.drawable.pin_unvisited)
        val (bitmap, anchorY) = drawMarkerWithLabel(context, label, pin, cluster = false)
        map.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, anchorY)
        )
    }

    /**
     * The lint warning is suppressed because the location permission is checked through the
     * hasPermission helper before the my-location layer is enabled.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap?) {
        map?.let { googleMap ->
            context?.let {
                addMarker(it, googleMap)
                // Without a known position the camera shows the whole world
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        if (latLng.longitude == 0.0 && latLng.latitude == 0.0) 1.00f else 15.00f
                    )
                )
                if (it.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) googleMap.isMyLocationEnabled = true
            }
            // The map-type button becomes visible only once there is a map to toggle. The stored
            // type is applied here so the screen opens in the last chosen style.
            binding.mapSwitchFab.visibility = View.VISIBLE
            binding.mapSwitchFab.setOnClickListener { onMapTypeToggle(googleMap, this, it) }
            googleMap.mapType = preferences.mapType
            updateMapSwitchIcon()
        }
    }

    /**
     * The icon shows the other style: a satellite icon while the map is normal, and a map icon for
     * any other type.
     */
    fun updateMapSwitchIcon() {
        binding.mapSwitchFab.setFabIconColor(
            if (preferences.mapType == GoogleMap.MAP_TYPE_NORMAL) R.drawable.ic_satelite_map_black_24_dp else R.drawable.baseline_map,
            R.color.icon_grey
        )
    }

    /**
     * Non-null only once onCreateView has run, so any earlier access throws a
     * NullPointerException.
     */
    val binding: FragmentBreweryLocationBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the navigate item from onCreateOptionsMenu would not appear in the toolbar
        // that serves as the action bar.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_navigate, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_navigate) {
            try {
                // %f prints six decimals in Locale.US. For example, 50.087 becomes
                // 50.087000 with a dot as the decimal separator. The toolbar title serves as the
                // query label.
                val navigationIntentUri = String.format(
                    Locale.US,
                    "geo:%f,%f?q=%s",
                    latLng.latitude,
                    latLng.longitude,
                    binding.toolbar.title
                ).toUri()
                startActivity(Intent(Intent.ACTION_VIEW, navigationIntentUri))
                AnalyticsTracker.logEvent("RalvaNexNavigate")
            } catch (e: ActivityNotFoundException) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "http://maps.google.com/maps?daddr=${latLng.latitude},${latLng.longitude}".toUri()
                        )
                    )
                } catch (e2: ActivityNotFoundException) {
                    Firebase.crashlytics.recordException(e2)
                }
                Firebase.crashlytics.recordException(e)
            }
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBreweryLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Finishes the whole host activity rather than popping a back-stack entry.
     */
    private fun onBackClick(
        fragment: BreweryMapFragment,
        it: View
    ) = fragment.activity?.finish()

    private fun onMapTypeToggle(
        map: GoogleMap,
        fragment: BreweryMapFragment,
        view: View
    ) {
        // Normal becomes hybrid and hybrid becomes normal, while any other stored type is left as
        // it is but still written back. The new type is saved so that updateMapSwitchIcon and the
        // next opening use it.
        when (map.mapType) {
            GoogleMap.MAP_TYPE_NORMAL -> {
                AnalyticsTracker.logEvent("MapType", "Value" to "Traffic")
                map.mapType = GoogleMap.MAP_TYPE_HYBRID
            }
            GoogleMap.MAP_TYPE_HYBRID -> {
                AnalyticsTracker.logEvent("MapType", "Value" to "Satellite")
                map.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
        }
        fragment.preferences.mapType = map.mapType
        fragment.updateMapSwitchIcon()
    }

    companion object {
        /**
         * The bundle keys match those read in onViewCreated and addMarker, and a null name leaves
         * the toolbar title empty.
         */
        fun newInstance(
            latLng: LatLng,
            rating: Double,
            name: String?
        ) = BreweryMapFragment().apply {
            arguments = bundleOf().apply {
                putParcelable("extra_lat_lng", latLng)
                putDouble("extra_rating", rating)
                putString("extra_name", name)
            }
        }
    }
}
