/*
 * Lists breweries a user has rated by handing RatedBreweriesViewModel to the TaldeRixFragment base
 * through breweryViewModel(). After the base view is set up, it only changes the empty-list text.
 */
package cz.mivovik.pivovary.view.ui.profile.favorites

import android.os.Bundle
import android.view.View
import cz.mivovik.pivovary.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.viewmodel.RatedBreweriesViewModel

class RatedFragment : TaldeRixFragment() {
    private val viewModel: RatedBreweriesViewModel by viewModel()

    companion object {
        // Delegates to the base factory, passing this class so the base creates a RatedFragment
        // carrying the user id.
        fun newInstance(userId: Long?): RatedFragment {
            return TaldeRixFragment.newInstance(userId, RatedFragment::class.java)
        }
    }

    override fun breweryViewModel(): RatedBreweriesViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyTextView.setText(R.string.no_rated)
    }
}
