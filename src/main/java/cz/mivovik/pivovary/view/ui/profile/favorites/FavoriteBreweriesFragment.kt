/*
 * Binds the shared brewery list screen to a Koin-provided view model and builds instances that
 * carry an optional user id through the base class factory.
 */
package cz.mivovik.pivovary.view.ui.profile.favorites

import app.viewmodel.TaldeRixViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteBreweriesFragment : TaldeRixFragment() {

    private val viewModel: TaldeRixViewModel by viewModel()

    override fun breweryViewModel(): TaldeRixViewModel = viewModel

    companion object FavoriteBreweriesFragmentFactory {

        fun create(userId: Long? = null): FavoriteBreweriesFragment {
            return newInstance(userId, FavoriteBreweriesFragment::class.java)
        }
    }


}
