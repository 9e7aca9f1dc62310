/*
 * Shows one brewery's beer list and reloads it from the view model each time the fragment resumes.
 * newInstance puts the brewery id into the arguments, and onViewCreated reads it before calling
 * the base setup. onViewCreated then wires the list, the two buttons and three observers of the
 * view model: load state, beers and last update. The render methods split the work of switching
 * between the progress bar, the empty view and the content view. Both buttons check network and
 * login first, then open an editor, ask for login, or show an indefinite snackbar.
 */
package app.beerlist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.response.Beer
import app.core.isNetworkAvailable
import app.core.showSnackbar
import app.registration.state.Empty
import app.registration.state.Pending
import app.registration.state.Result
import com.google.android.material.snackbar.Snackbar
import cz.mivovik.pivovary.R
import app.databinding.BeerListBinding
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.editlist.EditBeerListActivity
import java.util.Date

class BeerListFragment2 : BeerListFragment<BeerListBinding>() {

    companion object Factory {
        /**
         * The "brewery_id" key here must match the key that onViewCreated reads back.
         */
        fun newInstance(breweryId: Long): BeerListFragment2 {
            val fragment = BeerListFragment2()
            fragment.arguments = bundleOf("brewery_id" to breweryId)
            return fragment
        }
    }

    private val bindingInflater = BeerListBinding::inflate

    override fun createBindingInflater(): (
        LayoutInflater, ViewGroup?, Boolean
    ) -> BeerListBinding = bindingInflater

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is fetched again after returning from the editor or
        // login screens.
        viewModel.loadBeers()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // Bundle.getLong gives 0 for a missing key, so this is null only when no arguments were
        // set. It is assigned before super.onViewCreated runs.
        breweryId = arguments?.getLong("brewery_id")
        super.onViewCreated(
            view,
            savedInstanceState
        )
        adapter = BeerAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.addBeerButton.setOnClickListener(this::onRefreshClick)
        binding.editBeerListButton.setOnClickListener { onEditListClick(it) }
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, even
        // if the fragment itself lives on.
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer(this::renderState)
        )
        viewModel.beers.observe(
            viewLifecycleOwner,
            Observer(
                this::renderBeers
            )
        )
        viewModel.lastUpdated.observe(viewLifecycleOwner, Observer(this::renderLastUpdate))
    }

    private fun onRefreshClick(view: View) {
        if (context?.isNetworkAvailable() == true) {
            if (viewModel.isLoggedIn()) {
                openBeerEdit()
            } else SignUpActivity.requireLogin(this)
        } else
            activity?.showSnackbar(
                R.string.no_internet_connection,
                Snackbar.LENGTH_INDEFINITE
            )
    }

    private fun onEditListClick(view: View) {
        if (context?.isNetworkAvailable() == true) {
            if (viewModel.isLoggedIn()) {
                val intent = Intent(context, EditBeerListActivity::class.java)
                intent.putExtra(
                    "brewery_id",
                    viewModel.breweryId
                )
                // Sends a copy of the current list, or null when the beers LiveData has not
                // emitted yet.
                intent.putExtra("ARG_BEERS", viewModel.beers.value?.let { ArrayList(it) })
                startActivity(intent)
            } else SignUpActivity.requireLogin(this)
        } else
            activity?.showSnackbar(
                R.string.no_internet_connection,
                Snackbar.LENGTH_INDEFINITE
            )

    }

    /**
     * Only Pending hides the empty and content views. Empty and any other result, such as a
     * failure, just hide the progress bar and leave those views to renderBeers.
     */
    private fun renderState(state: Result) {
        when {
            state == Empty -> binding.progressBar.visibility = View.GONE
            state == Pending -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
                binding.contentView.visibility = View.GONE
            }
            else -> binding.progressBar.visibility = View.GONE
        }
    }

    private fun renderBeers(beers: List<Beer>) {
        // An empty list shows the empty view and skips notifying the adapter.
        if (beers.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.contentView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.contentView.visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()
        }
    }

    private fun renderLastUpdate(lastUpdate: Pair<String, Date>) {
        // Formats with a long date style and a medium time style in the device locale. The string
        // resource receives the pair's first value and this formatted text.
        val formattedLastUpdateDate =
                java.text.DateFormat.getDateTimeInstance(
                    java.text.DateFormat.LONG,
                    java.text.DateFormat.MEDIUM
                ).format(lastUpdate.second)
        binding.lastUpdateTextView.text =
                getString(
                    R.string.last_beer_list_update,
                    lastUpdate.first,
                    formattedLastUpdateDate
                )
    }
}
