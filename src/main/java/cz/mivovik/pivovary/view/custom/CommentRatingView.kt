/*
 * Shows one review card (author name, star rating, comment, relative time, avatar, like count and
 * a photo strip), inflated into a binding in init and filled from XML attributes, then by
 * bindRating or bindBreweryRating. Most properties are thin wrappers that write straight into the
 * binding's views. A like tap disables the like button, flips isLiked and notifies the
 * CommentClickListener. The button stays disabled until applyLikeChange or toggleLike runs.
 * Tapping the comment animates it between four lines and an effectively unlimited height.
 */
package cz.mivovik.pivovary.view.custom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.core.applyColor
import app.core.loadImageFromUrl
import app.core.loadImageWithOptions
import app.core.relativeTime
import app.core.setOnClick
import cz.mivovik.pivovary.R
import app.databinding.CommentRatingBinding
import app.api.response.BreweryReview
import app.rating.model.RatingWrapper

class CommentRatingView constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {
    var breweryLogoUrl: String? = null
        set(url) {
            field = url
            binding.breweryLogoView.loadImageWithOptions(url)
        }

    var breweryTitle: String?
        get() = binding.breweryTitleView.text.toString()
        set(value) {
            binding.breweryTitleView.text = value
        }

    var comment: String
        get() = binding.commentTextView.text.toString()
        set(value) {
            // The shown text is trimmed, and a blank value hides the view, so "  " leaves the
            // comment GONE.
            binding.commentTextView.text = value.trim()
            binding.commentTextView.visibility = if (value.trim().isNotEmpty()) View.VISIBLE else View.GONE
        }

    var created: Long = 0
        set(value) {
            field = value
            // The label is computed once here; updateCreatedLabel recomputes it later from the
            // stored field.
            binding.whenTextView.text = value.relativeTime(context)
        }

    var icon: Int = 0
        set(value) {
            binding.iconImageView.setImageResource(value)
        }

    var numberOfLikes:Int=0
        set(value) {
            field=value
            // Zero uses a dedicated string instead of the plural resource; any other count is both
            // the quantity and the format argument, so 3 yields the locale's plural form filled
            // with 3.
            binding.likeTextView.text = if (value == 0) resources.getString(R.string.no_likes) else resources.getQuantityString(R.plurals.n_likes, value, value)
        }

    var rating  : Int = 0
        get() = binding.ratingBar.rating.toInt()
        set(value) {
            field = value
            binding.ratingBar.rating=value.toFloat()
        }

    var title: String
        get() = binding.nameTextView.text.toString()
        set(value) {
            binding.nameTextView.text = value
            binding.nameTextView.visibility = if (value.trim().isNotEmpty()) View.VISIBLE else View.GONE
        }

    var isLiked: Boolean = false
        set(value) {
            field = value
            // Every assignment redraws the like button's icon and colour to match the new state.
            refreshLikeButton()
        }


    interface CommentClickListener {
        fun onIconClicked(userId: Long?, avatar: View, url: String?, username: String?)
        fun onRatingLiked(isLiked: Boolean)
    }

    companion object



    var binding: CommentRatingBinding

    init {
        // The binding must exist before the attribute assignments below, because their setters
        // write into its views.
        binding = CommentRatingBinding.inflate(LayoutInflater.from(this.context), this, false)
        addView(binding.root)

        val ta = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ClickableTextView,
                0,
                0)

        // Attribute indices within the styleable array
        title = ta.getString(3) ?: ""
        comment = ta.getString(0) ?: ""
        isLiked = ta.getBoolean(2, false)
        numberOfLikes = ta.getInteger(4, 0)
        icon = ta.getResourceId(1, R.mipmap.ic_launcher)

        // The button stays disabled until applyLikeChange or toggleLike re-enables it. The
        // listener receives the already flipped state.
        binding.likeTextView.setOnClick {
            binding.likeTextView.isEnabled = false
            isLiked = !isLiked
            clickListener?.onRatingLiked(isLiked)
        }
        binding.iconImageView.setOnClick {
            clickListener?.onIconClicked(userId,it,avatarUrl,title)
        }
        binding.commentTextView.setOnClick {
            // Collapsing goes back to 4 lines and expanding uses 1000. The flag flips after the
            // call, so the next tap reverses it.
            animateMaxLines(binding.commentTextView, if (expanded) 4 else 1000, 250)
            expanded = !expanded
        }
    }

    /**
     * Two-argument constructor used for XML inflation, with a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var expanded = false
    /**
     * Set only by bindRating and passed to the listener when the avatar is tapped.
     */
    private var userId: Long? = null
    private var avatarUrl: String? = null

    private var clickListener: CommentClickListener? = null

    /**
     * Finds the start height from the current measurement. It then applies the new line limit and
     * re-measures at the current width with unbounded height to get the target, and animates
     * maxHeight between the two.
     */
    private fun animateMaxLines(textView: TextView, maxLines: Int, animationDurationMs: Int) {
        val from = textView.measuredHeight

        textView.maxLines = maxLines
        textView.measure(
                MeasureSpec.makeMeasureSpec(textView.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val to = textView.measuredHeight

        val animator = ObjectAnimator.ofInt(textView, "maxHeight", from, to)
        animator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                // In TextView, maxHeight and maxLines share one limit, so animating maxHeight
                // replaces the line limit. The line limit is restored only if the animation
                // actually reached the target height.
                if (textView.maxHeight == to) {
                    textView.maxLines = maxLines
                }
            }
        })
        animator.duration = animationDurationMs.toLong()
        animator.start()
    }

    /**
     * By now isLiked already holds the new state, so a tap on an unliked card with 3 likes ends
     * here with 4.
     */
    fun applyLikeChange() {
        if (isLiked) {
            ++numberOfLikes
        } else {
            --numberOfLikes
        }
        binding.likeTextView.isEnabled = true
    }

    fun bindRating(rw: RatingWrapper) {
        // Falls back from the author's username, to the device owner's username, to the anonymous
        // string.
        title = rw.rating?.createdBy?.username ?: rw.rating?.deviceOwner?.username ?: context.getString(R.string.anonymous)
        rating = rw.rating?.ratingIndex ?: 0
        comment = rw.rating?.comment ?: ""
        created = rw.rating?.created ?: 0
        isLiked = rw.isLikedByMe
        numberOfLikes = rw.likesCount
        userId = rw.rating?.createdBy?.id
        avatarUrl = rw.rating?.createdBy?.avatar
        binding.iconImageView.loadImageFromUrl(rw.rating?.createdBy?.avatar)
        // Each bind starts the comment collapsed at 4 lines, whatever state the previous data
        // left.
        binding.commentTextView.maxLines = 4
        expanded = false
        // Each photo becomes an id/path pair with the id widened to Long. A null or empty list
        // hides the strip.
        if (!rw.rating?.photos.isNullOrEmpty()){
            rw.rating?.photos?.let { photos ->
                binding.galleryView.setImages(photos.map { it?.id?.toLong() to it?.path },rw.rating.createdBy?.username)
                binding.galleryView.isVisible=true
            }
        }
        else{
            binding.galleryView.isVisible=false
        }
    }

    fun bindBreweryRating(rw: BreweryReview) {
        title = rw.breweryName
        rating = rw.ratingIndex
        comment = rw.comment ?: ""
        created = rw.created
        // Brewery reviews show no photos and hide the bottom panel, so likes and avatar are not
        // bound here.
        binding.galleryView.isGone=true
        binding.bottomPanel.isGone=true
    }

    /**
     * Flips the like state and re-enables the button without touching the count, reverting the
     * optimistic tap when no applyLikeChange follows.
     */
    fun toggleLike() {
        isLiked = !isLiked
        binding.likeTextView.isEnabled = true
    }

    fun refreshLikeButton(){
        binding.likeTextView.setCompoundDrawablesWithIntrinsicBounds(if (isLiked) R.drawable.ic_thumb_up_black_24dp else R.drawable.ic_outline_thumb_up_black, 0, 0, 0)
        // The same colour goes to the text and to applyColor, primary when liked and secondary
        // otherwise.
        ContextCompat.getColor(context, if (isLiked) R.color.colorPrimary else R.color.textSecondary).run {
            binding.likeTextView.setTextColor(this)
            binding.likeTextView.applyColor(this)
        }
    }

    fun updateCreatedLabel(){
        // Recomputes the relative time from the stored timestamp, so the label stays current
        // without rebinding.
        binding.whenTextView.text=created.relativeTime(context)
    }

    fun setRatingLikeListener(listener: CommentClickListener) {
        this.clickListener = listener
    }
}
