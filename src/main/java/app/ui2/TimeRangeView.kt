/*
 * A row of two time spinners and a delete icon, where each row can be checked against the row
 * before it. setSpinners gives both spinners one adapter, sends every selection change to the
 * constructor callback, and preselects stored hours; value then reads the chosen pair.
 */
package app.ui2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.core.setSpinnerItemListener
import app.databinding.IntervalSpinnersBinding
import cz.mivovik.pivovary.domain.models.item.OpenHours
import app.ui.ComparatorSpinnerAdapter

class TimeRangeView(
    context: Context?,
    attrs: AttributeSet?,
    val spinnerValueChanged: () -> Unit
) : LinearLayout(context, attrs) {

    val binding: IntervalSpinnersBinding =
        IntervalSpinnersBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        addView(binding.root)
    }


    // The range must be ordered and, if there is a previous range, start after it ends
    fun isRangeValid(lastSpinner: TimeRangeView?): Boolean {
        // Compares adapter positions, not values; equal positions, such as both at 3, make the
        // range invalid.
        val beforeSelf =
            binding.fromSpinner.selectedItemPosition < binding.toSpinner.selectedItemPosition

        if (lastSpinner == null) {
            return beforeSelf
        } else {
            val afterPrevious1 =
                lastSpinner.binding.fromSpinner.selectedItemPosition < lastSpinner.binding.toSpinner.selectedItemPosition
            // The previous row must be ordered and must end strictly before this row starts:
            // previous 2..5 with this 5..8 fails.
            val afterPrevious2 =
                lastSpinner.binding.toSpinner.selectedItemPosition < binding.fromSpinner.selectedItemPosition
            return beforeSelf && afterPrevious1 && afterPrevious2
        }
    }

    internal fun setSpinners(timeAdapter: ComparatorSpinnerAdapter<Int>?, openHours: OpenHours) {
        binding.fromSpinner.adapter = timeAdapter
        binding.fromSpinner.setSpinnerItemListener {
            spinnerValueChanged()
        }
        binding.toSpinner.adapter = timeAdapter
        binding.toSpinner.setSpinnerItemListener {
            spinnerValueChanged()
        }


        // -1 marks an unset bound, and that spinner keeps its default selection.
        if (openHours.openFrom != -1) {
            binding.fromSpinner.setSelection(
                (binding.fromSpinner.adapter as ComparatorSpinnerAdapter<Int>).positionOf(openHours.openFrom)
            )
        }
        if (openHours.openTo != -1) {
            binding.toSpinner.setSelection(
                (binding.toSpinner.adapter as ComparatorSpinnerAdapter<Int>).positionOf(openHours.openTo)
            )
        }
    }

    val value: Pair<Int, Int>
        get() {
            // The casts assume setSpinners has attached an adapter of Int items.
            val from = binding.fromSpinner.selectedItem as Int
            val to = binding.toSpinner.selectedItem as Int
            return Pair(from, to)
        }

    fun setDeleteClickListener(listener: View.OnClickListener) {
        binding.deleteImageView.setOnClickListener(listener)
    }
}
