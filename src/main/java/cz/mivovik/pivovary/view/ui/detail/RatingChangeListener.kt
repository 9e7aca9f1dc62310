/*
 * Callback reporting a changed rating and whether it is now liked.
 */
package cz.mivovik.pivovary.view.ui.detail

import app.rating.model.RatingWrapper

interface RatingChangeListener {

    fun ratingChanged(comment: RatingWrapper, isLiked: Boolean)
}
