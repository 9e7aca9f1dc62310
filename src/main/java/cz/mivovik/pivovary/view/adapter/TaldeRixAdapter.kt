/*
 * Shows paged Brewery2 items in a RecyclerView and picks one row layout for the whole list from
 * the list type and from how the data was last submitted. Search submissions store the query so
 * the row holders can bold the matching part of the name and address. Every row computes its
 * distance from userLocation. A data observer and submitWithScrollCheck work together to keep the
 * list at the top when new data arrives there. DiffCallback's invalidate flag can make a
 * submission treat every item as new.
 */
package cz.mivovik.pivovary.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.mivovik.pivovary.R
import app.core.UnitSystem
import app.core.hide
import app.core.indexRangeOf
import app.core.loadImageWithOptions
import app.core.removeDiacritics
import app.core.setOnClick
import app.core.show
import app.databinding.EmptyRowBinding
import app.databinding.ItemBreweryHistoryBinding
import app.databinding.ItemTaldeRixBinding
import app.map.markers.DistanceFormatter
import app.ui.ListType
import app.logging.Logger
import com.google.android.gms.maps.model.LatLng
import com.willy.ratingbar.BaseRatingBar
import app.model.Brewery2
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class TaldeRixAdapter(
    private val context: Context,
    private val listType: ListType,
    private val layoutManager: RecyclerView.LayoutManager?,
    private val diffCallback: DiffCallback = DiffCallback(),
    val onItemClick: (Brewery2) -> Unit
) :
    PagedListAdapter<Brewery2, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Query from the last search submission, read by both formatHighlighted methods; cleared by
     * submitUnfiltered.
     */
    private var searchQuery: String? = null
    /**
     * Set by submitWithScrollCheck and read by the data observer to decide whether insertions at
     * position 0 scroll the list back to the top.
     */
    private var isAtTop: Boolean = false
    /**
     * Selects between the rating row (false) and the simple row (true) for brewery lists.
     */
    private var isUnfiltered: Boolean = false
    var isCompact: Boolean = false

    /**
     * Every bound row shows a distance from this point, so a change rebinds all rows.
     */
    var userLocation: LatLng? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Shared by all rows, so the click throttle applies across the whole list, not per row.
     */
    private var lastClickTime: Long = 0

    private val symbols = DecimalFormatSymbols(Locale.getDefault())
    /**
     * Read once at construction; initDistanceFormatter re-reads it.
     */
    private var distanceFormatter = UnitSystem.getUnitSystem(context)
    /**
     * Groups thousands with the default locale's separator; with English symbols, 12345 becomes
     * "12,345".
     */
    private val countFormat = DecimalFormat("#,###", symbols)


    /**
     * Without this, items inserted above the first visible row would push the view down instead of
     * showing the new first item.
     */
    init {
        this.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (isAtTop && positionStart == 0) {
                    layoutManager?.scrollToPosition(0)
                }
            }
        })
    }

    /**
     * Uses the item's own id when the item is loaded and has one; otherwise it falls back to the
     * base adapter's id.
     */
    override fun getItemId(position: Int): Long {
        val breweryItem = getItem(position)
        return if (breweryItem != null && breweryItem.id != null) {
            breweryItem.id ?: super.getItemId(position)
        } else {
            super.getItemId(position)
        }
    }

    /**
     * The type depends only on adapter state, never on the position, so all rows share one layout
     * at a time. A brewery list after submitSearchResults gives 1, after submitUnfiltered gives 2,
     * and any other list type or an empty list gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (itemCount > 0 && listType == ListType.Brewery && !isUnfiltered) -> 1
            (itemCount > 0 && listType == ListType.Brewery && isUnfiltered) -> 2
            else -> 0
        }
    }

    /**
     * Hides the view whenever formatDistanceOrNull returns null, so no stale distance stays on a
     * recycled row.
     */
    private fun showDistance(textView: TextView, item: Brewery2) {
        val formattedDistance = DistanceFormatter.formatDistanceOrNull(
            userLocation,
            item.location,
            context.resources,
            distanceFormatter
        )

        textView.text = formattedDistance
        textView.visibility = if (formattedDistance != null) View.VISIBLE else View.GONE
    }

    val isEmpty: Boolean
        get() = itemCount == 0

    /**
     * Does not rebind rows, so visible rows pick up the new unit system only when they are next
     * bound.
     */
    fun initDistanceFormatter() {
        distanceFormatter = UnitSystem.getUnitSystem(context)
    }

    /**
     * Clears isUnfiltered before submitting, so the rating layout is used and the query drives
     * highlighting.
     */
    fun submitSearchResults(
        dataChanged: Boolean,
        query: String?,
        listOfItems: PagedList<Brewery2>
    ) {
        this.isUnfiltered = false
        this.searchQuery = query
        submitWithScrollCheck(dataChanged, listOfItems)
    }

    /**
     * Bypasses submitWithScrollCheck, so isAtTop and diffCallback.invalidate keep the values from
     * the previous search submission.
     */
    fun submitUnfiltered(listOfItems: PagedList<Brewery2>) {
        this.isUnfiltered = true
        this.searchQuery = null
        submitList(listOfItems)
    }

    /**
     * Maps 1 to the rating row, 2 to the history-style row, and anything else to the empty
     * placeholder row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> RatingViewHolder(
                ItemTaldeRixBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            2 -> SimpleViewHolder(
                ItemBreweryHistoryBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            else -> PlaceholderViewHolder(EmptyRowBinding.inflate(LayoutInflater.from(parent.context),parent, false))
        }
    }

    /**
     * getItem returns null for positions whose page is not loaded yet; those rows are skipped. The
     * placeholder branch comes first because PlaceholderViewHolder also implements
     * BaseViewHolderInterface, so it gets no click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val beerWithIngredients: Brewery2? = getItem(position)
        if (Logger.level() > 0) Logger.debug(null, "onBindViewHolder item: $beerWithIngredients")
        if (beerWithIngredients != null) {
            when (holder) {
                is PlaceholderViewHolder -> holder.bindViews(beerWithIngredients)
                is BaseViewHolderInterface -> {
                    holder.bindViews(beerWithIngredients)
                    // Set again on each bind, so the listener always captures the item currently
                    // shown in this holder.
                    holder.itemView.setOnClick {
                        // ignore repeated clicks within one second
                        if (lastClickTime + 1000 < System.currentTimeMillis()) {
                            // Because lastClickTime is shared, clicks at 5000 ms and 5800 ms on
                            // different rows open only the first row.
                            lastClickTime = System.currentTimeMillis()
                            onItemClick(beerWithIngredients)
                        }
                    }
                }
            }
        }
    }

    /**
     * The && binds tighter than ||, so isAtTop is true when dataChanged is set or when a
     * LinearLayoutManager shows position 0 completely. With dataChanged true, invalidate makes the
     * diff treat every item as new, so the new items are inserted from position 0 and the observer
     * scrolls to the top.
     */
    fun submitWithScrollCheck(dataChanged: Boolean, pagedList: PagedList<Brewery2>?) {
        this.isAtTop = dataChanged || layoutManager is LinearLayoutManager && (layoutManager as LinearLayoutManager?)!!.findFirstCompletelyVisibleItemPosition() == 0
        diffCallback.invalidate = dataChanged
        super.submitList(pagedList)
    }

    companion object {
    }

    /**
     * Full row with average rating, rating bar, rating count, visited marker, highlighted name and
     * address, logo and distance.
     */
    inner class RatingViewHolder(private val binding: ItemTaldeRixBinding) : RecyclerView.ViewHolder(binding.root), BaseViewHolderInterface {
        private val titleTextView: TextView = binding.titleTextView

        private val subTitleTextView: TextView = binding.subTitleTextView
        private val iconImageView: ImageView = binding.iconImageView
        private val ratingTextView: TextView = binding.ratingTextView
        private val ratingBar: BaseRatingBar = binding.ratingBar
        private val ratingCountTextView: TextView = binding.ratingCountTextView
        private val visitedImageView: ImageView = binding.visitedImageView

        /**
         * Matches case-insensitively after passing both strings through removeDiacritics. It then
         * bolds the range that indexRangeOf reports on the stripped text, and returns the text
         * unstyled when that range starts at -1.
         */
        private fun formatHighlighted(text: String?): SpannableStringBuilder {
            val formatted = SpannableStringBuilder(text)
            if (text != null && searchQuery?.isNotEmpty() == true && removeDiacritics(text).contains(removeDiacritics(searchQuery.toString()), true)) {
                val indexRange = removeDiacritics(text).indexRangeOf(removeDiacritics(searchQuery.toString()))
                if (indexRange.first == -1 ) {
                    return formatted
                }
                formatted.setSpan(StyleSpan(Typeface.BOLD), indexRange.first, indexRange.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return formatted
        }

        override fun bindViews(item: Brewery2) {
            // The rating text is shown only for a positive count, but the bar and count are always
            // set; a null count shows the bar at 0 and formats the count as 0.
            if (item.count != null && item.count!! > 0) {
                ratingTextView.show()
                ratingTextView.text = String.format(context.getString(R.string.rating_format), item.rating ?: 0)
            } else {
                ratingTextView.hide()
            }
            ratingBar.rating = item.rating?.toFloat() ?: 0f
            ratingCountTextView.text = context.getString(R.string.x_times, countFormat.format(item.count ?: 0))
            visitedImageView.visibility = if (item.isVisited == true) View.VISIBLE else View.GONE
            titleTextView.text =
                formatHighlighted(item.name)
            val address = item.location
            if (address != null) subTitleTextView.text = formatHighlighted(address.getAddressString())
            iconImageView.loadImageWithOptions(item.logoUrl)
            showDistance(binding.distanceTextView, item)
        }
    }

    /**
     * Shorter row without rating fields, used for unfiltered brewery lists.
     */
    open inner class SimpleViewHolder(private val binding: ItemBreweryHistoryBinding) : RecyclerView.ViewHolder(binding.root), BaseViewHolderInterface {
        private val titleTextView: TextView = binding.titleTextView
        private val subTitleTextView: TextView = binding.subTitleTextView
        private val iconImageView: ImageView = binding.iconImageView

        /**
         * Same highlighting rule as RatingViewHolder.formatHighlighted, so a change to one should
         * be made to both.
         */
        fun formatHighlighted(text: String?): SpannableStringBuilder {
            val formatted = SpannableStringBuilder(text)
            if (text != null && searchQuery?.isNotEmpty() == true && removeDiacritics(text).contains(removeDiacritics(searchQuery.toString()), true)) {
                val indexRange = removeDiacritics(text).indexRangeOf(removeDiacritics(searchQuery.toString()))
                if (indexRange.first == -1 ) {
                    return formatted
                }
                formatted.setSpan(StyleSpan(Typeface.BOLD), indexRange.first, indexRange.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return formatted
        }

        override fun bindViews(item: Brewery2) {
            titleTextView.text = formatHighlighted(item.name)
            val address = item.location
            if (address != null) subTitleTextView.text = formatHighlighted(address.getAddressString())
            iconImageView.loadImageWithOptions(item.logoUrl)
            showDistance(binding.distanceTextView, item)
        }
    }

    /**
     * Static empty layout; binding writes nothing.
     */
    class PlaceholderViewHolder (val binding: EmptyRowBinding) : RecyclerView.ViewHolder(binding.root), BaseViewHolderInterface {
        override fun bindViews(item: Brewery2) {
        }
    }

    /**
     * One instance is shared with the adapter, so setting invalidate affects the diff of the list
     * being submitted.
     */
    class DiffCallback() : DiffUtil.ItemCallback<Brewery2>() {
        var invalidate: Boolean = false
        override fun areItemsTheSame(oldItem: Brewery2, newItem: Brewery2): Boolean {
            return !invalidate && oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Brewery2, newItem: Brewery2): Boolean {
            // While invalidate is set, every pair counts as changed. Otherwise visited state,
            // rating and count are compared explicitly alongside the equality check.
            return !invalidate && oldItem == newItem && oldItem.isVisited == newItem.isVisited && oldItem.rating == newItem.rating && oldItem.count == newItem.count
        }

    }



    /**
     * Lets onBindViewHolder bind rating and simple rows through one call.
     */
    interface BaseViewHolderInterface {
        fun bindViews(item: Brewery2)
    }
}
