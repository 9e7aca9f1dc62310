/*
 * Shows a brewery's beers in an editable RecyclerView and lets the user add a beer. onViewCreated
 * attaches the adapter, observes the view model's beers and brewery, and hands it the argument
 * list before calling loadBeers. Each beers change redraws the whole list, and a brewery change
 * sets the action bar title. A beer returned from AddBeerActivity under request code 108 is passed
 * to updateBeer and the list is redrawn.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.editlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BindingActivity
import app.beerlist.BeerListFragment
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.AddBeerActivity
import app.model.Brewery2
import app.databinding.FragmentEditBeerListBinding
import app.api.response.Beer
import app.core.isNetworkAvailable
import app.core.showSnackbar

class EditBeerListFragment : BeerListFragment<FragmentEditBeerListBinding>() {

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditBeerListBinding =
        FragmentEditBeerListBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Stores the argument in the inherited breweryId. The result is null only when arguments
        // itself is null, since getLong returns 0 for a missing key.
        breweryId = arguments?.getLong("brewery_id")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // adapter is inherited from BeerListFragment, and the recycler view holds this same
        // instance, so notifyDataSetChanged on it refreshes the list.
        adapter = BeerAdapter()

        binding.recyclerView.apply {
            adapter = this@EditBeerListFragment.adapter
            layoutManager = LinearLayoutManager(this@EditBeerListFragment.context)
            itemAnimator = DefaultItemAnimator()
        }

        // The second listener replaces the first one.
        binding.addBeerButton.setOnClickListener(::onSyncClick)
        binding.addBeerButton.setOnClickListener(::onAddBeerClick)

        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        viewModel.beers.observe(viewLifecycleOwner, ::onBeersChanged)
        val beers = arguments?.getSerializable("ARG_BEERS") as? MutableList<Beer>
        viewModel.setBeers(beers)
        viewModel.brewery.observe(viewLifecycleOwner, ::onBreweryChanged)
        viewModel.loadBeers()
    }

    override fun isEditable(): Boolean = true

    private fun onAddBeerClick(view: View) {
        val intent = Intent(context, AddBeerActivity::class.java).apply {
            putExtra("brewery_id", viewModel.breweryId)
        }
        // 108 is matched in onActivityResult to pick up the added beer.
        startActivityForResult(intent, 108)
    }

    private fun onBeersChanged(beers: List<Beer>?) {
        // Ignores the list itself and tells the adapter to rebind every row.
        adapter?.notifyDataSetChanged()
    }

    private fun onBreweryChanged(brewery: Brewery2?) {
        (activity as? BindingActivity<*>)?.supportActionBar?.title = brewery?.name
    }

    private fun onSyncClick(view: View) {
        val context = context

        if (context != null && context.isNetworkAvailable()) {
            if (viewModel.isLoggedIn()) {
                openBeerEdit()
            } else {
                SignUpActivity.requireLogin(this)
            }
        } else {
            activity?.showSnackbar(R.string.no_internet_connection, -2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request code or a non-OK result is ignored, and so is a missing or non-Beer
        // extra.
        if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
            val beer = data?.getSerializableExtra("ARG_BEER") as? Beer
            if (beer != null) {
                viewModel.updateBeer(beer)
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object Factory {
        fun newInstance(breweryId: Long, beers: List<Beer>?) : EditBeerListFragment {
            return EditBeerListFragment().apply {
                arguments = bundleOf(
                    "brewery_id" to breweryId,
                    "ARG_BEERS" to beers
                )
            }
        }
    }
}
