/*
 * Wraps a commentView and shows above it an optional title and the brewery's reaction to a rating.
 * bindRating and bindBreweryRating decide which header texts appear and pass the data on to
 * commentView. applyLikeChange, toggleLike and setRatingLikeListener forward to commentView
 * unchanged.
 */
package cz.mivovik.pivovary.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ViewYourRatingBinding
import app.rating.model.RatingWrapper
import app.api.response.BreweryReview

class YourRatingView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var binding = ViewYourRatingBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        addView(binding.root)
    }

    fun applyLikeChange() {
        binding.commentView.applyLikeChange()
    }

    fun bindRating(
        rw: RatingWrapper,
        ratingTitle: String?,
    ) {
        // Views are only ever hidden here and never set back to VISIBLE, so a view hidden by one
        // bind stays hidden for later binds.
        if (ratingTitle.isNullOrEmpty()) {
            binding.yourRatingTextView.visibility = GONE
        } else {
            binding.yourRatingTextView.text = ratingTitle
        }

        // The reaction views are hidden when there is no rating or its reaction is empty.
        binding.breweryReactionTextView.text = rw.rating?.breweryReaction
        if (rw.rating?.breweryReaction.isNullOrEmpty()) {
            binding.breweryReactionTitleTextView.visibility = GONE
            binding.breweryReactionTextView.visibility = GONE
        }

        binding.commentView.bindRating(rw)
    }

    /**
     * All three header texts are hidden, and only commentView shows the review.
     */
    fun bindBreweryRating(rating: BreweryReview) {
        binding.yourRatingTextView.visibility = GONE
        binding.breweryReactionTitleTextView.visibility = GONE
        binding.breweryReactionTextView.visibility = GONE
        binding.commentView.bindBreweryRating(rating)
    }

    fun toggleLike() {
        binding.commentView.toggleLike()
    }

    fun setRatingLikeListener(listener: CommentRatingView.CommentClickListener) {
        binding.commentView.setRatingLikeListener(listener)
    }
}
