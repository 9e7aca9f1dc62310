package cz.mivovik.pivovary.view.ui.profile.favorites

import app.viewmodel.FavoriteBreweriesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteBreweriesFragment : TaldeRixFragment() {

    private val viewModel: FavoriteBreweriesViewModel by viewModel()

    override fun breweryViewModel(): FavoriteBreweriesViewModel = viewModel

    companion object FavoriteBreweriesFragmentFactory {

        /**
         * A null userId is stored as a null extra; onCreate then reads the -1 default and keeps a
         * null user.
         */
        fun create(userId: Long? = null): FavoriteBreweriesFragment {
            return newInstance(userId, FavoriteBreweriesFragment::class.java)
        }
    }


}
