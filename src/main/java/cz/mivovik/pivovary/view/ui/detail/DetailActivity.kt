/*
 * Opens a brewery detail screen: createIntent packs an id, name and optional Brewery2 into extras,
 * and onCreate reads them back to place a RalvaNexFragment in fragmentContainer on first creation
 * only. The layout comes from ActivityFragmentBinding via bindingInflater. breweryId travels
 * through the saved-state bundle under its own key, written in onSaveInstanceState and read in
 * onRestoreInstanceState.
 */
package cz.mivovik.pivovary.view.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import app.base.BindingActivity
import cz.mivovik.pivovary.R
import app.databinding.ActivityFragmentBinding
import app.model.Brewery2

/**
 * Hosts RalvaNexFragment in fragmentContainer, built from the intent extras.
 */
class DetailActivity : BindingActivity<ActivityFragmentBinding>() {

    private var breweryId: Long = 0

    override val bindingInflater: (LayoutInflater) -> ActivityFragmentBinding = ActivityFragmentBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when recreating from saved state, because the fragment manager restores the
        // existing fragment and replacing it again would discard that fragment's state.
        if (savedInstanceState == null && intent != null) {
            val initialBreweryId = intent.getLongExtra(EXTRA_BREWERY_ID, 0)
            // A missing name becomes an empty string rather than null.
            val initialBreweryName = intent.getStringExtra(EXTRA_BREWERY_NAME).orEmpty()
            // An absent extra gives null, while a serializable of another type throws
            // ClassCastException here.
            val breweryItem = intent.getSerializableExtra(EXTRA_BREWERY_ITEM) as Brewery2?
            val showRatings = intent.getBooleanExtra(EXTRA_SHOW_RATINGS, false)

            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, RalvaNexFragment.newInstance(initialBreweryId, initialBreweryName, breweryItem, showRatings))
                .commit()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        breweryId = savedInstanceState.getLong(SAVED_BREWERY_ID, 0)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putLong(SAVED_BREWERY_ID, breweryId)
    }

    companion object {
        const val EXTRA_BREWERY_ID = "brewery_id"
        const val EXTRA_BREWERY_NAME = "brewery_name"
        const val EXTRA_BREWERY_ITEM = "brewery_item"
        private const val EXTRA_SHOW_RATINGS = "show_ratings"
        private const val SAVED_BREWERY_ID = "brewery_id"

        /**
         * breweryId is nullable, so it is stored boxed, and a null id reads back as 0 through
         * getLongExtra.
         */
        fun createIntent(context: Context, breweryId: Long?, breweryName: String?, brewery: Brewery2? = null): Intent = Intent(context, DetailActivity::class.java).apply {
            putExtra(EXTRA_BREWERY_ID, breweryId)
            putExtra(EXTRA_BREWERY_NAME, breweryName)
            putExtra(EXTRA_BREWERY_ITEM, brewery)
        }
    }
}
