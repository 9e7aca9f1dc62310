/*
 * Shows one beer's details. The factory packs the brewery id and beer into arguments.
 * onViewCreated passes the beer to an activity-scoped BeerViewModel and observes its beerResponses
 * with the view lifecycle. bindBeer fills the text fields and appends one inflated row per price.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import cz.mivovik.pivovary.R
import app.databinding.BeerDetailBinding
import app.api.response.Beer
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import app.viewmodel2.BeerViewModel

class BeerDetailFragment : Fragment() {

    private var _binding: BeerDetailBinding? = null
    /**
     * Non-null accessor, valid only after onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so fragments in that activity share one instance; the brewery
     * id from arguments goes in as a Koin parameter when it is first created.
     */
    val viewModel: BeerViewModel by activityViewModel {
        parametersOf(arguments?.getLong("brewery_id"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = BeerDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or non-Beer argument becomes null and is still passed on.
        val beer = arguments?.getSerializable("ARG_BEER") as? Beer
        viewModel.setBeerResponse(beer)
        viewModel.beerResponses.observe(viewLifecycleOwner, Observer(::bindBeer))
    }

    private fun bindBeer(beer: Beer) = binding.run {
        beerNameTextView.text = beer.name
        subTitleTextView.text = beer.toString()
        // onTap is nullable; null counts as not on tap.
        onTapTextView.visibility = if (beer.onTap == true) VISIBLE else GONE
        descriptionTextView.text = beer.description.orEmpty()

        // Hidden when prices is null or empty, so the forEach below adds no rows then.
        priceListContainer.visibility = if (beer.prices.isNullOrEmpty()) GONE else VISIBLE
        beer.prices?.forEach { price ->
            priceListContainer.addView(LayoutInflater.from(context)
                .inflate(R.layout.item_beer_price_detail,  priceListContainer, false).apply {
                    findViewById<TextView>(R.id.amountUnitTextView).text = price.amountUnit
                    findViewById<TextView>(R.id.priceCurrencyTextView).text = price.priceCurrency
            })
        }
    }

    companion object Factory {
        fun newInstance(breweryId: Long, beer: Beer?) : BeerDetailFragment {
            return BeerDetailFragment().apply {
                arguments = bundleOf(
                    "brewery_id" to breweryId,
                    "ARG_BEER" to beer
                )
            }
        }
    }
}
