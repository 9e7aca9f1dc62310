/*
 * Shows a rating summary: five progress bars for per-star vote counts, the average score and the
 * vote count. setRatings scales every bar to the largest count, computes the weighted average
 * rounded to one decimal, and passes it with the total to setTotal. setProgressBarVisibility hides
 * or shows the bars and re-pins the left edge of the total star bar to match.
 */
package cz.mivovik.pivovary.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cz.mivovik.pivovary.R
import app.databinding.TotalRatingBinding
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.pow

class TotalRatingView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding = TotalRatingBinding.inflate(
        LayoutInflater.from(context),
        this,
        false,
    )

    init {
        addView(binding.root)
    }

    /**
     * Values 1 to 4 pick their own bar; any other value, including 0 or 6, returns rating5Bar.
     */
    fun getRatingBar(value: Int): ProgressBar {
        return when (value) {
            1 -> binding.rating1Bar
            2 -> binding.rating2Bar
            3 -> binding.rating3Bar
            4 -> binding.rating4Bar
            else -> binding.rating5Bar
        }
    }

    /**
     * Index i of rating holds the count for i+1 stars. E.g. [0, 0, 1, 1, 2]: sum 4, weighted score
     * 3+4+10 = 17, average 4.25 rounded to 4.3; every bar's max is 2, so the 5-star bar is full.
     */
    fun setRatings(rating: IntArray) {
        val sum = rating.sum()
        val max = rating.maxOrNull()
        var totalScore = 0

        rating.forEachIndexed { position, total ->
            val zeroBased = position + 1

            with(getRatingBar(zeroBased)) {
                // max is null only for an empty array, and then this loop body never runs.
                this.max = max ?: sum
                progress = total
            }

            totalScore += rating[position] * zeroBased
        }

        (
            if (sum != 0) {
                // A zero sum, from an empty or all-zero array, shows 0.0 instead of dividing by
                // zero.
                roundTo(totalScore / sum.toDouble(), 1)
            } else {
                0.0
            }
            ).let {
            setTotal(it, sum)
        }
    }

    /**
     * Rounds half up to the given number of decimals: 4.25 with precision 1 becomes
     * Math.round(42.5) / 10 = 4.3.
     */
    fun roundTo(value: Double, precision: Int): Double {
        val mult = 10.0.pow(precision).toInt().toDouble()
        return Math.round(value * mult) / mult
    }

    fun setTotal(rating: Double, count: Int) {
        val symbols = DecimalFormatSymbols(Locale.getDefault())
        // The count is grouped by thousands with the default locale's separator, e.g. 12345
        // becomes 12,345 in English.
        val df = DecimalFormat("#,###", symbols)
        binding.ratingScoreTextView.text =
            String.format(
                Locale.getDefault(),
                context.getString(R.string.rating_format),
                rating,
            )
        binding.totalScoreRatingBar.rating = rating.toFloat()
        binding.scoreCountTextView.text = context.getString(
            R.string.x_times,
            df.format(count),
        )
    }

    /**
     * With the bars gone, the total star bar is anchored to the parent's left edge; otherwise that
     * left constraint is removed. The set is cloned from the current layout, so all other
     * constraints stay as they are.
     */
    fun setProgressBarVisibility(visibility: Int) {
        binding.progressGroup.visibility = visibility
        ConstraintSet().apply {
            clone(binding.contentLayout)
            if (visibility == GONE) {
                connect(
                    binding.totalScoreRatingBar.id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                )
            } else {
                clear(binding.totalScoreRatingBar.id, ConstraintSet.LEFT)
            }
            applyTo(binding.contentLayout)
        }
    }
}
