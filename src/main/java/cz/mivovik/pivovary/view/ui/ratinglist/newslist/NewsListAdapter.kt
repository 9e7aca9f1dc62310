/*
 * Shows news items in a RecyclerView, with an optional loading row at the end for paging. The
 * caller passes the full list loaded so far to addItems, which either appends only the new tail or
 * replaces everything. The caller toggles the footer with showLoading and hideLoading, and the
 * footer exists only while items are held. Row taps go out through OnNewsClickListener.
 */
package cz.mivovik.pivovary.view.ui.ratinglist.newslist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.loadImageWithOptions
import app.core.relativeTime
import app.core.show
import cz.mivovik.pivovary.domain.models.item.NewsItemContainer
import app.databinding.ItemLoadingBinding
import app.databinding.NewsFeedItemBinding

class NewsListAdapter(
    private val context: Context,
    val listener: OnNewsClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These values are what getItemViewType returns and what onCreateViewHolder checks.
     */
    enum class ItemViewType(val value: Int) {
        News(0), Loading(1);
    }

    /**
     * Changed only through showLoading, hideLoading and clearItems, so each change can be paired
     * with the right notification.
     */
    var loading: Boolean = false
        private set

    val items = ArrayList<NewsItemContainer>()

    /**
     * Clearing also drops the loading flag; with no items the footer is absent anyway, so no
     * separate removal is notified.
     */
    fun clearItems(notify: Boolean = true) {
        items.clear()

        if (notify) {
            notifyDataSetChanged()
        }
        loading = false
    }

    fun hideLoading() {
        // Compares counts before and after: with 10 items and the footer showing, the count falls
        // from 11 to 10 and position 10 is removed; with no footer nothing is notified.
        val before = itemCount
        loading = false
        if (itemCount < before) notifyItemRemoved(itemCount)
    }

    fun showLoading() {
        val before = itemCount
        loading = true
        // With 10 items the count rises from 10 to 11 and position 10 is inserted; with no items
        // the count stays 0 and nothing is notified.
        if (itemCount > before) notifyItemInserted(before)
    }

    /**
     * Add a list of items
     */
    fun addItems(items: List<NewsItemContainer>) {
        // An empty list keeps the current items.
        if (items.isEmpty()) return
        val from = this.items.size
        val diff = items.size - from
        // On the first load, or when the incoming list is not longer, the held items are replaced
        // by the whole list and every row is rebound.
        if (this.items.isEmpty()
            || diff <= 0
        ) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        } else {
            // Expects the incoming list to start with the held items: holding 20 and receiving 30
            // appends items 20 to 29 and notifies 10 insertions from position 20.
            this.items.addAll(items.subList(from, items.size))
            notifyItemRangeInserted(from, diff)
        }
    }

    override fun getItemCount(): Int {
        // The footer row counts only while loading is on and at least one item is held.
        return items.size + (if (loading && items.isNotEmpty()) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // The position just past the last item is the footer.
        return if (position == items.size) ItemViewType.Loading.value else ItemViewType.News.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row has nothing to bind.
        if (holder is NewsViewHolder)
            holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemViewType.News.value) {
            NewsViewHolder(
                NewsFeedItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else LoadingViewHolder(
            ItemLoadingBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    interface OnNewsClickListener {
        fun onNewsCLicked(item: NewsItemContainer)
    }

    inner class NewsViewHolder(@JvmField
                               val binding: NewsFeedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val item = items[position]
            binding.titleTextView.text = item.news.brewery.name
            binding.contentView.text = item.news.content
            binding.subTitleTextView.text =
                item.news.created.relativeTime(context)

            // Distance is shown only when a unit is present; INVISIBLE rather than GONE keeps its
            // space in the row.
            if (item.unit != null) {
                binding.distanceTextView.show()

                binding.distanceTextView.text = "${item.distance} ${item.unit}"
            } else {
                binding.distanceTextView.visibility = View.INVISIBLE
            }
            binding.iconImageView.loadImageWithOptions(item.news.brewery.logo)
            // The clicked item is looked up by the holder's current adapter position, not the
            // position it was bound with, so it stays correct after later inserts.
            binding.root.setOnClickListener {
                listener.onNewsCLicked(
                    items[adapterPosition]
                )
            }
        }
    }

    inner class LoadingViewHolder(@JvmField
                                  val binding: ItemLoadingBinding) :
        RecyclerView.ViewHolder(binding.root)
}
