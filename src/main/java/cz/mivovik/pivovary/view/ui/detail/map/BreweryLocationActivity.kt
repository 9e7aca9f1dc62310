/*
 * Starts one of two map screens for a brewery. It reads the position, rating, name and select-mode
 * flag from the launching intent and installs either a location picker or a read-only map
 * fragment, passing the same three values to each. Callers build the intent with createIntent,
 * whose extra keys match the ones read in onCreate.
 */
package cz.mivovik.pivovary.view.ui.detail.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BindingActivity
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.R
import app.databinding.ActivityFragmentBinding
import app.map.LocationPickerFragment

/**
 * Shows [LocationPickerFragment] or [BreweryMapFragment] depending on the select mode extra.
 */
class BreweryLocationActivity : BindingActivity<ActivityFragmentBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityFragmentBinding =
        ActivityFragmentBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation. After a configuration change the fragment manager
        // restores the existing fragment, and replacing it again would discard that state.
        if (savedInstanceState == null && intent != null) {
            // A missing position falls back to 0,0, which the map fragment treats as unknown and
            // shows at world zoom.
            val latLng = intent.getParcelableExtra<LatLng>("extra_lat_lng") ?: LatLng(0.0, 0.0)
            val rating = intent.getDoubleExtra("extra_rating", 0.0)
            val name = intent.getStringExtra("extra_name") ?: ""
            val selectMode = intent.getBooleanExtra("extra_select_mode", false)
            val fragment =
                if (selectMode) {
                    LocationPickerFragment.newInstance(latLng, rating, name)
                } else {
                    BreweryMapFragment.newInstance(latLng, rating, name)
                }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()
        }
    }

    companion object {
        fun createIntent(
            context: Context,
            latLng: LatLng?,
            rating: Double? = null,
            name: String?,
            selectedMode: Boolean = false
        ) = Intent(context, BreweryLocationActivity::class.java).apply {
            putExtra("extra_lat_lng", latLng)
            putExtra("extra_rating", rating)
            putExtra("extra_name", name)
            putExtra("extra_select_mode", selectedMode)
        }
    }
}
