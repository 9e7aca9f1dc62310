/*
 * Hosts the old ratings fragment and asks for confirmation before the user leaves. The
 * can_fill_nickname extra, false when missing, is passed to the fragment. Both system back and the
 * toolbar Up button go through a dialog that runs the real back action only on Leave.
 */
package cz.mivovik.pivovary.view.ui.upgrade.oldratings

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.base.SingleFragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.mivovik.pivovary.R

class OldRatingsActivity : SingleFragmentActivity() {

    override fun createContentFragment(): Fragment {
        // A null intent, null extras or an absent key all yield false.
        val optionalExtra = intent?.extras?.let { bundle ->
            bundle.getBoolean("can_fill_nickname", false)
        } ?: false

        return OldRatingsFragment.newInstance(optionalExtra)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        showLeaveConfirmation {
            super.onBackPressed()
        }
    }

    fun showLeaveConfirmation(onLeave: () -> Unit) {
        val dialogBuilder = MaterialAlertDialogBuilder(this)
        dialogBuilder.setTitle(R.string.warning)
            .setMessage(R.string.old_ratings_verify_leave)
            .setPositiveButton(R.string.leave) { _, _ -> onLeave() }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }
}
