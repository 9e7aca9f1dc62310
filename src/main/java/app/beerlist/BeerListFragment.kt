/*
 * Base fragment for screens that list one brewery's beers in a RecyclerView backed by an
 * activity-scoped RalvaNexViewModel from Koin. BeerAdapter reads viewModel.beers afresh for each
 * bind and for the item count, so it shows whatever that value holds at that moment. The view
 * holder switches between an editable row (on-tap check box, overflow menu) and a read-only row
 * (on-tap label, prices), depending on isEditable. A row tap opens BeerDetailActivity, edit opens
 * AddBeerActivity for result code 108, and delete goes through the view model before the adapter
 * is notified.
 */
package app.beerlist

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.api.response.Beer
import app.api.response.BeerPriceResponse
import app.core.ItemPopupMenu
import app.core.px
import app.databinding.ItemBeerListBinding
import app.ui.fragment.BaseBindingFragment
import ralvanex.RalvaNexViewModel
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.AddBeerActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.detail.BeerDetailActivity
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

abstract class BeerListFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {
    /**
     * The parameter lambda runs when viewModel is first read, so breweryId should be set before
     * then. An activity-scoped model that already exists is returned as is.
     */
    val viewModel: RalvaNexViewModel by activityViewModel { parametersOf(breweryId) }
    var breweryId: Long? = null
    /**
     * Nothing here creates the adapter; a subclass must assign it.
     */
    var adapter: BeerAdapter? = null

    /**
     * With a null beer, no ARG_BEER extra is added, so AddBeerActivity receives only the brewery
     * id. That id comes from the view model, not from the breweryId field.
     */
    fun openBeerEdit(beer: Beer? = null) {
        val intent =
            Intent(context, AddBeerActivity::class.java).apply {
                beer?.let { putExtra("ARG_BEER", beer) }
                putExtra("brewery_id", viewModel.breweryId)
            }
        startActivityForResult(intent, 108)
    }

    // Subclasses return true to show the editing controls of each beer.
    open fun isEditable(): Boolean = false

    inner class BeerAdapter : RecyclerView.Adapter<BeerAdapter.BeerViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BeerViewHolder {
            // The inflated view is not used; the binding inflates its own.
            layoutInflater.inflate(R.layout.item_beer_list, parent, false)
            val binding = ItemBeerListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BeerViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: BeerViewHolder,
            position: Int,
        ) {
            // If the list is null or holds null at this position, bind is skipped and a recycled
            // holder keeps its previous contents.
            viewModel.beers.value?.let { beers -> beers[position]?.let { holder.bind(it) } }
        }

        /**
         * Reports zero rows while beers has no value yet.
         */
        override fun getItemCount(): Int = viewModel.beers.value?.size ?: 0

        inner class BeerViewHolder(
            val binding: ItemBeerListBinding,
        ) : RecyclerView.ViewHolder(binding.root) {
            fun bind(beer: Beer) {
                binding.nameTextView.text = beer.name
                binding.descriptionTextView.text = beer.toString()

                // The editable row hides the price container, but bindPrices below still fills the
                // price views.
                if (isEditable()) {
                    binding.onTapTextView.visibility = View.GONE
                    binding.divider.visibility = View.VISIBLE
                    binding.onTapCheckBox.visibility = View.VISIBLE
                    binding.onTapCheckBox.isChecked = beer.onTap == true
                    binding.overflowImageView.visibility = View.VISIBLE
                    binding.priceListContainer.visibility = View.GONE
                } else {
                    binding.overflowImageView.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                    binding.onTapCheckBox.visibility = View.GONE
                    // INVISIBLE keeps the label's layout space when the beer is not on tap, unlike
                    // GONE.
                    binding.onTapTextView.visibility = if (beer.onTap == true) View.VISIBLE else View.INVISIBLE
                    // A null price list and an empty one both hide the container.
                    binding.priceListContainer.visibility =
                        if (beer.prices == null || beer.prices?.isEmpty() == true) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }

                beer.prices?.let { bindPrices(it, binding.price1TextView, binding.price2TextView) }

                binding.onTapCheckBox.setOnCheckedChangeListener { _, checked ->
                    viewModel.beers.value?.get(adapterPosition)?.let {
                        viewModel.setBeerOnTap(checked, it)
                    }
                }

                binding.overflowImageView.setOnClickListener {
                    val context = it.context
                    ItemPopupMenu(context, it).showBeerMenu(
                        editBeerCallback = { openBeerEdit(beer) },
                        deleteCallback = {
                            viewModel.deleteBeer(beer) {
                                // Runs only after deleteBeer invokes its callback, and uses the
                                // holder's position at that time.
                                notifyItemRemoved(adapterPosition)
                            }
                        },
                    )
                }

                binding.root.setOnClickListener {
                    // This lambda parameter shadows the bound beer and is read from the list at
                    // tap time.
                    viewModel.beers.value?.get(adapterPosition)?.let { beer ->
                        val intent = Intent(context, BeerDetailActivity::class.java)
                        intent.putExtra("brewery_id", viewModel.breweryId)
                        intent.putExtra("ARG_BEER", beer)
                        startActivity(intent)
                    }
                }
            }

            fun bindPrices(
                prices: List<BeerPriceResponse>,
                price1TextView: TextView,
                price2TextView: TextView,
            ) {
                // Only the first price gets styling. An empty list leaves price1TextView
                // unchanged.
                prices.firstOrNull()?.let {
                    val priceValue = it.priceCurrency
                    val unit = it.amountUnit
                    // For example, priceCurrency "45 CZK" and unit "0.5 l" give "45 CZK / 0.5 l".
                    // The spans below cover indices 0 to 6, so only "45 CZK" is enlarged, bolded
                    // and colored.
                    val format = String.format("%s / %s", priceValue, unit)
                    SpannableString(format).apply {
                        setSpan(
                            AbsoluteSizeSpan(16.px),
                            0,
                            priceValue.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                        )
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            priceValue.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                        )
                        setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.profile_circle_flag,
                                ),
                            ),
                            0,
                            priceValue.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                        )
                    }.let { spanText ->
                        price1TextView.text = spanText
                    }
                }
                // With one price the second view is gone. With two it shows the second price
                // unstyled. With three or more it is visible but shows "...".
                price2TextView.visibility =
                    if (prices.size > 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                if (prices.size == 2) {
                    prices[1].let {
                        val priceValue = it.priceCurrency
                        val unit = it.amountUnit
                        String.format("%s / %s", priceValue, unit)
                    }.let { priceRawString ->
                        price2TextView.text = priceRawString
                    }
                } else {
                    price2TextView.text = "..."
                }
            }
        }
    }
}
