package cz.mivovik.pivovary.view.ui.profile.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import app.base.BindingActivity
import cz.mivovik.pivovary.R
import app.databinding.ActivityFragmentBinding
import app.api.response.ProfileSecurityResponse
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.profile.ProfileViewModel

class EditProfileActivity :
    BindingActivity<ActivityFragmentBinding>() {

    companion object {
        /**
         * Keys "user" and "first_time_launch" must match the ones read in onCreate. A null user
         * starts the screen without prefilled profile data.
         */
        fun createIntent(context: Context, user: ProfileSecurityResponse?, firstTimeLaunch: Boolean = false): Intent {
            return Intent(context, EditProfileActivity::class.java).apply {
                putExtra("user", user)
                putExtra("first_time_launch", firstTimeLaunch)
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityFragmentBinding = ActivityFragmentBinding::inflate

    val viewModel: ProfileViewModel by viewModel()

    // ============================================================
    // Lifecycle
    // ============================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            // The close button is shown only when extras exist and this is not the first launch
            setDisplayHomeAsUpEnabled(intent?.extras?.let { !it.getBoolean("first_time_launch") } ?: false)
            setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
        }

        // The cast yields null when the extra is missing or of another type, and then the view
        // model is left as it is. This runs only on the first creation, not after rotation.
        val user = intent?.extras?.getSerializable("user") as? ProfileSecurityResponse
        if ( user != null && savedInstanceState == null )
            viewModel.applyProfileResponse(user)

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, ProfileEditFragment.newInstance())
                .commit()
        }
    }

    // ============================================================
    // Navigation
    // ============================================================

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }
}
