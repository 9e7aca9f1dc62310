/*
 * Edits one weekday's opening hours as up to two time-range rows, plus a day checkbox and an "open
 * 24 hours" checkbox. setDay turns an OpenHours into rows, splitting at the break, and
 * getOpenHours turns rows back into open, break and close minutes. Times are minutes from
 * midnight, and 240 to 1680 marks a full day. The checkbox listeners and clearIfOpen24Hours keep
 * row visibility and the 24-hour box in step, and ticking 24 hours removes every row. The listener
 * can supply earlier hours when a day is ticked again.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.core.formatTimeOfDay
import app.databinding.ViewEditOpeningHoursBinding
import app.model.TimeSlots
import app.model.WeekDay
import app.ui.ComparatorSpinnerAdapter
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.OpenHours
import cz.mivovik.pivovary.view.ui.editbrewery.openinghours.OpenHoursListener

@SuppressLint("SetTextI18n")
class OpenHoursView2(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Minutes from midnight: 480 is 8:00 and 1020 is 17:00, the default row for a closed day.
     */
    val defaultOpenFrom = 8 * 60
    val defaultOpenTo = 17 * 60

    private val binding = ViewEditOpeningHoursBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    )

    private lateinit var day: WeekDay
    var listener : OpenHoursListener? = null

    /**
     * Built once on first use and null when there is no context. Its comparator treats only equal
     * slots as matching.
     */
    private val timeAdapter by lazy {
        context?.let {
            val adapter = ComparatorSpinnerAdapter(
                it,
                R.layout.view_simple_spinner,
                TimeSlots.all().toTypedArray(),
                { first, second -> if (first == second) 0 else -1 },
                { formatTimeOfDay(it) }
            )
            adapter
        }
    }
    init {
        addView(binding.root)

        binding.dayCheckBox.setOnCheckedChangeListener { view, isChecked ->
            updateAddMoreVisibility()
            binding.spinnerContainer.isVisible = isChecked
            binding.addMoreHoursTextView.isVisible = isChecked
            binding.open24hoursCheckBox.isVisible = isChecked
            setOpenTextViewText(isChecked)
            if (isChecked) {
                // Re-ticking a day lets the listener supply the hours it had before, and setDay
                // rebuilds the rows from them.
                listener?.getOpenHoursBefore(day)?.let {
                    setDay(day, it)
                }
            }
            clearIfOpen24Hours()
        }
        binding.open24hoursCheckBox.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                binding.spinnerContainer.isGone = true
                binding.addMoreHoursTextView.isGone = true
                binding.closedLayout.isGone = true
            } else {
                binding.spinnerContainer.isVisible = true
                updateAddMoreVisibility()
                // clearIfOpen24Hours may have removed all rows, so unticking 24 hours adds a blank
                // one back.
                if(binding.spinnerContainer.childCount == 0) {
                    addInterval(OpenHours())
                }

            }
        }
        binding.addMoreHoursTextView.setOnClickListener {
            addInterval(OpenHours())
        }
        binding.changeTextView.setOnClickListener {
            addInterval(OpenHours())
        }
    }

    fun addInterval(hours: OpenHours) {
        // Rows are capped at two. The first row hides its delete icon, so a row added to an empty
        // container cannot be deleted.
        if (binding.spinnerContainer.childCount < 2) {
            // Every spinner change re-runs clearIfOpen24Hours, so picking 4:00 to 4:00 next day
            // folds the rows into the 24-hour box.
            val iv = TimeRangeView(context, null, spinnerValueChanged = { clearIfOpen24Hours() })
            iv.findViewById<View>(R.id.deleteImageView).isVisible = binding.spinnerContainer.childCount != 0
            iv.setDeleteClickListener {
                onDeleteInterval(iv, it)
            }
            iv.setSpinners(
                timeAdapter,
                hours
            )
            // Ticking the box here fires its listener, which hides the container before this row
            // is added.
            if(hours.openFrom == 240 && hours.openTo == 1680){
                binding.open24hoursCheckBox.isChecked = true
                binding.addMoreHoursTextView.isGone = true
            }
            binding.spinnerContainer.addView(iv)
        }
        updateAddMoreVisibility()
    }

    private fun onDeleteInterval(iv: TimeRangeView, view: View) {
        binding.addMoreHoursTextView.isVisible = true
        binding.spinnerContainer.removeView(iv)
    }

    /**
     * Looks at the last interval only. If it runs 240 to 1680, 24 hours gets ticked; a different
     * last range unticks it. When ticked, all intervals are removed.
     */
    private fun clearIfOpen24Hours(): Boolean {
        // With more than two rows, or none, the checkbox is left as it was. The return value is
        // the box's final state.
        when (binding.spinnerContainer.childCount) {
            0 -> {}
            1 -> {
                val last = binding.spinnerContainer.getChildAt(0) as TimeRangeView
                updateOpen24FromRange(last.value.first, last.value.second)
            }
            2 -> {
                val last = binding.spinnerContainer.getChildAt(1) as TimeRangeView
                updateOpen24FromRange(last.value.first, last.value.second)
            }
            else -> {}
        }
        if (binding.open24hoursCheckBox.isChecked) {
            binding.spinnerContainer.removeAllViews()
        }
        return binding.open24hoursCheckBox.isChecked
    }

    private fun updateAddMoreVisibility() {
        // Calling clearIfOpen24Hours here may tick the box and clear rows as a side effect of
        // checking visibility.
        binding.addMoreHoursTextView.isVisible =
            binding.spinnerContainer.childCount < 2 && !clearIfOpen24Hours() && binding.spinnerContainer.isVisible
    }

    fun setDay(day: WeekDay, hours: OpenHours?) {
        binding.spinnerContainer.removeAllViews()
        this.day = day
        val s = day.name
        // Only the first character is upper-cased; the rest keep the enum name's case.
        binding.dayCheckBox.text = s.first().uppercaseChar() + s.substring(1)
        binding.dayCheckBox.isChecked = hours != null
        if (hours != null) {
            // Either break value at -1 means no break. Otherwise, for example, 600/720/780/1320
            // becomes rows 600–720 and 780–1320.
            if(hours.breakFrom == -1 || hours.breakTo == -1) {
                addInterval(OpenHours(openFrom = hours.openFrom, openTo = hours.openTo))
            } else {
                addInterval(OpenHours(openFrom = hours.openFrom, openTo = hours.breakFrom))
                addInterval(OpenHours(openFrom = hours.breakTo, openTo = hours.openTo))
            }
        } else {
            // A closed day still gets the default row, ready for when the day is ticked.
            addInterval(OpenHours(openFrom = defaultOpenFrom, openTo = defaultOpenTo))
        }
        setOpenTextViewText(binding.dayCheckBox.isChecked)
        clearIfOpen24Hours()
    }

    fun updateOpen24FromRange(first: Int, second: Int) {
        // Only the whole slot range, 240 (4:00) to 1680 (4:00 the next day), counts as open 24 hours.
        binding.open24hoursCheckBox.isChecked = first == 240 && second == 1680
    }

    private fun setOpenTextViewText(isOpen: Boolean) {
        binding.openStateTextView.text =
            if (isOpen) context?.getString(R.string.open) else context?.getString(R.string.closed)
    }

    /**
     * Returns null for a closed day. Two rows map back the way setDay split them: the first row's
     * end becomes breakFrom and the second row's start becomes breakTo.
     */
    fun getOpenHours(): OpenHours? {
        if (!binding.dayCheckBox.isChecked) {
            return null
        }
        val day = OpenHours(dayId = day.ordinal)
        if (binding.open24hoursCheckBox.isChecked) {
            day.openFrom = 240
            day.openTo = 1680
        } else {
            if (binding.spinnerContainer.childCount == 1) {
                val c1 =
                    (binding.spinnerContainer.getChildAt(0) as TimeRangeView).value
                day.openFrom = c1.first
                day.openTo = c1.second
            } else {
                val c1 =
                    (binding.spinnerContainer.getChildAt(0) as TimeRangeView).value
                day.openFrom = c1.first
                day.breakFrom = c1.second
                val c2 =
                    (binding.spinnerContainer.getChildAt(1)  as TimeRangeView).value
                day.breakTo = c2.first
                day.openTo = c2.second
            }
        }
        return day
    }

    /**
     * Rows are checked in order, each against the one before it, and the first gets null. The
     * non-short-circuit `and` runs isRangeValid on every row.
     */
    fun intervalsNonOverlapping(): Boolean {
        if (binding.open24hoursCheckBox.isChecked) {
            return true
        }
        var last: TimeRangeView? = null
        var isValid = true
        binding.spinnerContainer.children.forEach {
            val iv = it as TimeRangeView
            isValid = isValid and iv.isRangeValid(last)
            last = iv
        }
        return isValid
    }
}
