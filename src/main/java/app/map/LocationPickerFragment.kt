/*
 * Reuses the brewery map screen as a location picker. A marker view from the layout is shown
 * instead of placing a marker on the map. Each time the camera stops moving, its centre becomes
 * the chosen latLng. A long press animates the camera to the pressed point, which updates the
 * choice once the camera settles. The save menu action returns the current latLng to the calling
 * activity as an OK result and closes it.
 */
package app.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.detail.map.BreweryMapFragment

class LocationPickerFragment : BreweryMapFragment() {
    companion object {
        /**
         * Packs the starting position, rating and name into the fragment arguments under string
         * keys.
         */
        fun newInstance(latLng: LatLng, rating: Double, name: String) = LocationPickerFragment().apply {
            arguments = bundleOf().apply {
                putParcelable("extra_lat_lng", latLng)
                putDouble("extra_rating", rating)
                putString("extra_name", name)
            }
        }
    }

    override fun addMarker(context: Context, map: GoogleMap) {
        binding.marker.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_profile, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionSave -> {
                activity?.setResult(Activity.RESULT_OK, Intent().putExtra("extra_lat_lng", latLng))
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onMapReady(map: GoogleMap?) {
        super.onMapReady(map)
        map?.setOnMapLongClickListener { latLng ->
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng))
        }
        // The picked point is always the camera target after movement ends, whether the user
        // dragged the map or long-pressed it.
        map?.setOnCameraIdleListener {
            val position = map.cameraPosition
            latLng = position.target
        }
    }
}
