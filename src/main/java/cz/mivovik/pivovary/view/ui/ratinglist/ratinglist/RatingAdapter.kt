/*
 * A RecyclerView adapter lists ratings, with an optional header row for posting a rating at the
 * top and an optional spinner row at the bottom. While showHeader is set, every row position is
 * one more than its item index, and getItemCount, getItemViewType, onBindViewHolder and the row
 * lookups in the holders all apply that same shift. Callers add data through addItems, turn the
 * spinner on and off with showLoading and removeLoading, and change single rows in place with
 * updateRating and updateLike. Taps and likes go out through the listener interfaces, and each
 * like result comes back through RatingLikeCallback to the row that raised it.
 */
package cz.mivovik.pivovary.view.ui.ratinglist.ratinglist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.MediaPath
import cz.mivovik.pivovary.view.custom.CommentRatingView
import app.databinding.RatingListItemBinding
import app.databinding.ViewPostRatingBinding
import app.core.loadImageFromUrl
import app.core.loadImageWithOptions
import app.core.setOnClick
import app.rating.model.RatingWrapper

/**
 * isProfileRating makes every non-header, non-spinner row a MyRatingViewHolder, showBreweryTitle
 * shows the brewery block on each rating, and commentClickEnabled decides whether tapping a rating
 * reaches onItemClick.
 */
class RatingAdapter(
    var showHeader: Boolean = false,
    private var userName: String? = null,
    private var avatar: String? = null,
    private var commentListener: CommentClickListener? = null,
    private var callBackPostRating: PostRatingCallBack? = null,
    private var callbackPopup: PopUpCallBack? = null,
    private var isProfileRating: Boolean = false,
    private var showBreweryTitle: Boolean = false,
    private var commentClickEnabled: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values go out from getItemViewType and come back into onCreateViewHolder, where any
     * value that is not matched there gets a loading holder.
     */
    enum class ViewType(val value: Int) {
        Rating(0x0),
        Loading(0x1),
        PostRating(0x2),
        MyRating(0x3)
    }

    var loggedIn = false
    /**
     * Only getItemViewType reads this, and only while showHeader is set, to find the header row.
     */
    private var postRatingPosition = 0
    var loading = false
        private set
    private var items = ArrayList<RatingWrapper>()

    override fun getItemCount(): Int {
        // The header row and the loading row are counted on top of the items
        return if (showHeader) {
            // With the header shown, 10 items and loading set, there are 12 rows: the header, 10
            // ratings and the spinner at position 11. While the list is empty, no spinner row is
            // counted even when loading is set.
            if (loading && items.isNotEmpty()) items.size + 2
            else items.size + 1
        } else {
            if (loading && items.isNotEmpty()) items.size + 1
            else items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The spinner sits just past the last item, at position 11 in the example above, so it is
        // checked before the header and rating cases.
        if (position == if (showHeader) items.size + 1 else items.size) {
            return ViewType.Loading.value
        }
        return when {
            (position == postRatingPosition && showHeader) -> ViewType.PostRating.value
            isProfileRating -> ViewType.MyRating.value
            else -> ViewType.Rating.value
        }
    }

    interface CommentClickListener {
        fun onIconClickListener(avatar: View, userId: Long?, url: String?, username: String?)
        fun onItemClick(brewery: RatingWrapper)
        fun onRatingLike(ratingWrapper: RatingWrapper, isLiked: Boolean, callback: RatingLikeCallback)
    }

    interface RatingLikeCallback {
        fun onFinished(success: Boolean)
    }

    interface PostRatingCallBack {
        fun onNotLogged()
        fun onPostRatingClicked()
    }

    interface PopUpCallBack {
        fun onPopUpClicked(view: View, item: RatingWrapper, position: Int)
    }

    /**
     * Passing false skips the notify, which lets a caller refill the list at once, because
     * addItems on an empty list notifies a full change itself.
     */
    fun clearItems(notify: Boolean = true) {
        items.clear()
        if (notify) notifyDataSetChanged()
        loading = false
    }

    fun removeLoading() {
        // The count is compared before and after, so a spinner is removed only if it was really
        // counted. With the header and 10 items the count drops from 12 to 11, and row 11 is
        // removed.
        val before = itemCount
        loading = false
        if (itemCount < before) notifyItemRemoved(itemCount)
    }

    fun showLoading() {
        // The spinner row is the last row, and is notified only when getItemCount, which reads the
        // flag, counts it anew.
        val before = itemCount
        loading = true
        // Without the header and with 10 items, the count goes from 10 to 11 and row 10 is
        // inserted.
        if (itemCount > before) notifyItemInserted(before)
    }

    fun setPopUpCallBack(callbackPopup: PopUpCallBack?) {
        this.callbackPopup = callbackPopup
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RatingViewHolder -> {
                // The header takes position 0, so row 3 binds items[2].
                val index = if (showHeader) position - 1 else position
                holder.bind(items[index])
            }
            is PostRatingViewHolder -> holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Plain and profile ratings inflate the same layout and differ only in how their
            // holders bind it.
            ViewType.Rating.value -> RatingViewHolder(RatingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewType.PostRating.value -> PostRatingViewHolder(ViewPostRatingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            ViewType.MyRating.value -> MyRatingViewHolder(RatingListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false))
        }
    }

    open inner class RatingViewHolder(private val binding: RatingListItemBinding) : RecyclerView.ViewHolder(binding.root),
        CommentRatingView.CommentClickListener, RatingLikeCallback {

        /**
         * Holders are reused, so this timestamp outlives rebinding to other items.
         */
        private var lastClickTime = 0L

        open fun bind(item: RatingWrapper) {
            // These view settings are applied again on every bind because a recycled view may
            // still hold settings from another row.
            binding.ratingView.binding.yourRatingTextView.isAllCaps = false
            binding.ratingView.binding.yourRatingTextView.textSize = 14f
            binding.ratingView.bindRating(item, null)
            binding.ratingView.setRatingLikeListener(this)
            if (showBreweryTitle) {
                binding.ratingView.binding.commentView.binding.breweryLayout.isVisible = true
                binding.ratingView.binding.commentView.breweryTitle = item.brewery?.name
                binding.ratingView.binding.commentView.breweryLogoUrl = item.brewery?.logoUrl
            } else {
                binding.ratingView.binding.commentView.binding.breweryLayout.isVisible = false
            }
            binding.ratingView.binding.commentView.binding.overflowImageView.setOnClick {
                // adapterPosition is read at tap time, so it counts the header row and follows
                // moves made after the bind.
                callbackPopup?.onPopUpClicked(it, item, adapterPosition)
            }
            if (commentClickEnabled) {
                binding.ratingView.setOnClick {
                    // Ignore repeated clicks within one second
                    if (lastClickTime + 1000L < System.currentTimeMillis()) {
                        lastClickTime = System.currentTimeMillis()

                        commentListener?.onItemClick(item)
                    }
                }
            } else {
                // The view is made not clickable, but any click listener set in an earlier bind is
                // left on the view.
                binding.ratingView.isClickable = false
            }
        }

        /**
         * This holder passes itself as the callback in onRatingLiked, so a failed request calls
         * toggleLike and a successful one calls applyLikeChange on the same view that raised the
         * like.
         */
        override fun onFinished(success: Boolean) {
            if (!success) {
                binding.ratingView.toggleLike()
            } else {
                binding.ratingView.applyLikeChange()
            }
        }

        override fun onIconClicked(userId: Long?, avatar: View, url: String?, username: String?) {
            commentListener?.onIconClickListener(avatar, userId, url, username)
        }

        override fun onRatingLiked(isLiked: Boolean) {
            // layoutPosition has the header removed here, so with the header shown row 4 reports
            // items[3].
            commentListener?.onRatingLike(items[if (showHeader) layoutPosition - 1 else layoutPosition], isLiked, this)
        }
    }

    /**
     * On top of the base binding, this holder shows the brewery logo and name as the comment's
     * icon and title, and a tap on the icon opens the item.
     */
    inner class MyRatingViewHolder(private val binding: RatingListItemBinding) : RatingViewHolder(binding) {
        private var lastClickTime2 = 0L

        override fun bind(item: RatingWrapper) {
            super.bind(item)
            val img = binding.ratingView.binding.commentView.binding.iconImageView
            when (isProfileRating) {
                true -> img.loadImageWithOptions(item.brewery?.logoUrl)
                else -> img.loadImageFromUrl(item.brewery?.logoUrl)
            }
            binding.ratingView.binding.commentView.title = item.brewery?.name ?: ""
            binding.ratingView.binding.commentView.binding.iconImageView.setOnClick {
                // Ignore repeated clicks within one second
                if (lastClickTime2 + 1000L < System.currentTimeMillis()) {
                    lastClickTime2 = System.currentTimeMillis()

                    commentListener?.onItemClick(item)
                }
            }
        }
    }

    /**
     * This holder has nothing to bind, and onBindViewHolder passes it over.
     */
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PostRatingViewHolder(val binding: ViewPostRatingBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // loggedIn, userName and avatar are read only when this row binds, so a change shows
            // only after the header is bound again.
            if (loggedIn) {
                binding.usernameTextView.text = userName
                binding.imageView.loadImageFromUrl(avatar)
                binding.giveRatingButton.setOnClick {
                    callBackPostRating?.onPostRatingClicked()
                }
            } else {
                binding.usernameTextView.text = itemView.resources.getString(R.string.user_not_signed_in)
                binding.descriptionTextView.text = itemView.resources.getString(R.string.user_not_signed_in_description)
                binding.giveRatingButton.text = itemView.resources.getString(R.string.login_button_submit)
                binding.giveRatingButton.setOnClick {
                    callBackPostRating?.onNotLogged()
                }
            }
        }
    }

    fun updateRating(position: Int, ratingIndex: Int, comment: String?, photos: ArrayList<MediaPath>?) {
        // position is used as given, both as the item index and as the row that is notified, and
        // an index outside the list does nothing.
        items.getOrNull(position)?.let {
            it.rating?.ratingIndex = ratingIndex
            it.rating?.comment = comment
            // The photos are copied into a new list, and null gives an empty one.
            it.rating?.photos = photos?.toList() ?: ArrayList()
            notifyItemChanged(position)
        }
    }

    /**
     * The list passed in is taken as the full list, with the rows already held as its prefix. With
     * 20 held and 30 passed in, only items 20 to 29 are appended, and the range (20, 10) is
     * notified, one place further down while the header is shown. A list that is not longer
     * replaces the rows held.
     */
    fun addItems(items: List<RatingWrapper>) {
        // An empty list is ignored, so clearing the rows has to go through clearItems.
        if (items.isEmpty()) return
        val pos = this.items.size
        val size = items.size
        val sizeDif = size - pos
        // While nothing is held, even a longer list takes the full-refill branch below.
        if (this.items.isNotEmpty() && sizeDif > 0) {
            this.items.addAll(items.subList(pos, items.size))
            notifyItemRangeInserted(if (showHeader) pos + 1 else pos, sizeDif)
        } else {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    fun updateLike(comment: RatingWrapper, liked: Boolean) {
        // Items are matched by rating id, and only the first match changes, because the return
        // ends the loop. A wrapper with no rating matches the first held wrapper that also has
        // none.
        this.items.forEachIndexed { index, it ->
            if (comment.rating?.id == it.rating?.id) {
                it.isLikedByMe = liked
                // A rating with 5 likes that gets a like goes to 6, and that item's row, shifted
                // by one while the header is shown, is redrawn.
                it.likesCount = it.likesCount + if (liked) 1 else -1
                notifyItemChanged(index + if (showHeader) 1 else 0)
                return
            }
        }
    }
}
