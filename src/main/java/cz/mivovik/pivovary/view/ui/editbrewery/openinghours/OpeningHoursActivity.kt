/*
 * Hosts the opening-hours editor fragment, passing the serialized hours string through under the
 * fragment's own ARG_HOURS key. Back and Up are handed to a Backable fragment, so it can validate
 * the input and confirm unsaved edits before the activity finishes.
 */
package cz.mivovik.pivovary.view.ui.editbrewery.openinghours

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.utils.android.Backable

class OpeningHoursActivity : SingleFragmentActivity() {

  override fun createContentFragment() : Fragment {
    // Null when the caller passed no hours; the fragment receives that null unchanged in its
    // arguments.
    val hours = intent.getStringExtra(OpeningHoursFragment.ARG_HOURS)
    return OpeningHoursFragment.newInstance(hours)
  }

  override fun onBackPressed() {
    val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    when {
      fragment == null -> super.onBackPressed()
      fragment is Backable -> {
        fragment.onBackPressed()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    supportActionBar?.run {
      setDisplayHomeAsUpEnabled(true)
      title = getString(R.string.brewery_opening_hours)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean =
    when (item.itemId) {
      android.R.id.home -> {
        // Up goes through onBackPressed, so the fragment's validation and unsaved-changes dialog
        // also apply to the toolbar button.
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }

  companion object {
    fun createIntent(context: Context, openHours: String?) : Intent =
      Intent(context, OpeningHoursActivity::class.java).apply {
        // Uses the fragment's key, so createContentFragment reads back exactly this extra.
        putExtra(OpeningHoursFragment.ARG_HOURS, openHours)
      }
  }
}
