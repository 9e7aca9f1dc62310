/*
 * Shows a collapsible weekly opening-hours table and a one-line status for today. bindOpenHours
 * drops entries with a negative dayId and hides the whole view when none remain. Otherwise it
 * rebuilds one row per WeekDay, looking each day up by its ordinal. Clicking the header toggles
 * the rows and animates the arrow drawable, and levelRange is swapped after each click so the next
 * animation runs backwards. The status line tries today's entry first and falls back to
 * findCurrentOpenHours for the next listed day's opening.
 */
package cz.mivovik.pivovary.view.custom

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.OpenHours
import app.databinding.OpeningHoursBinding
import app.core.formatTimeOfDay
import app.core.swapPair
import app.core.toSpanned
import app.model.WeekDay

class OpenHoursView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated without attaching so that init can add its root itself; it is declared before init,
     * so it is already set when init runs.
     */
    private val binding = OpeningHoursBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Drawable levels run from 0 to 10000; first is the start level and second the end level of
     * the next header animation.
     */
    private var levelRange = 0 to 10000

    /**
     * Marks today's row as bold black text; a hidden second time view is styled too, which has no
     * visible effect.
     */
    fun styleTexts(vararg textViews: TextView) {
        textViews.forEach { textView ->
            textView.setTypeface(textView.typeface, Typeface.BOLD)
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        }
    }

    init {
        addView(binding.root)
    }

    fun bindOpenHours(inputOpenHours: List<OpenHours>?) {
        // Null input counts as empty, and entries with a negative dayId are dropped before
        // anything else reads the list.
        val openHours = inputOpenHours.orEmpty().filter { it.dayId >= 0 }

        // With nothing to show, the view leaves the layout and its header stops taking clicks; a
        // listener set by an earlier bind stays attached.
        if (openHours.isEmpty()) {
            binding.headerView.isClickable = false
            this.visibility = GONE
            return
        }

        this.visibility = VISIBLE

        // Rows from a previous bind are removed so that repeated calls do not stack duplicate
        // days.
        binding.hoursContainer.removeAllViews()

        // If two entries share a dayId, associateBy keeps the last one.
        val hoursMap = openHours.associateBy { it.dayId }

        WeekDay.values().forEach { date ->
            val view =
                LayoutInflater.from(context)
                    .inflate(
                        R.layout.view_opening_hours_item,
                        binding.hoursContainer,
                        false,
                    )

            val dayTitle = view.findViewById<TextView>(R.id.dayTitle)
            val hours1 = view.findViewById<TextView>(R.id.timeFirst)
            val hours2 = view.findViewById<TextView>(R.id.timeSecond)

            dayTitle.text = date.getName()

            val dayHours = hoursMap[date.ordinal]
            if (dayHours != null) {
                // A -1 in either break bound means no break, so one range openFrom-openTo is
                // shown; otherwise two ranges, openFrom-breakFrom and breakTo-openTo.
                if (dayHours.breakFrom == -1 || dayHours.breakTo == -1) {
                    hours1.text = view.context.getString(
                        R.string.minus_separator,
                        formatTimeOfDay(dayHours.openFrom),
                        formatTimeOfDay(dayHours.openTo),
                    )
                    hours2.visibility = GONE
                } else {
                    hours1.text = view.context.getString(
                        R.string.minus_separator,
                        formatTimeOfDay(dayHours.openFrom),
                        formatTimeOfDay(dayHours.breakFrom),
                    )
                    hours2.text = view.context.getString(
                        R.string.minus_separator,
                        formatTimeOfDay(dayHours.breakTo),
                        formatTimeOfDay(dayHours.openTo),
                    )
                }
            } else {
                hours1.text = view.context.getString(R.string.closed)
                hours2.visibility = GONE
            }

            // Today's row is styled 250 ms later on the main thread, not right away; the posted
            // callback keeps references to the row's views.
            if (date.isToday()) {
                Handler(Looper.getMainLooper())
                    .postDelayed({ styleTexts(dayTitle, hours1, hours2) }, 250)
            }

            binding.hoursContainer.addView(view)
        }
        // Each bind replaces the listener, but levelRange is kept, so the arrow's direction
        // carries over between binds.
        binding.headerView.setOnClickListener {
            // Animates the arrow drawable between its collapsed and expanded levels
            ObjectAnimator.ofInt(
                binding.openStateTextView.compoundDrawables[2].mutate(),
                "level",
                levelRange.first,
                levelRange.second,
            ).start()

            binding.hoursContainer.visibility =
                if (binding.hoursContainer.visibility == VISIBLE) GONE else VISIBLE

            levelRange = swapPair(levelRange)
        }

        val todayDayOfWeek = WeekDay.today()

        // Priority: if today's isOpenUntil() gives a time, show open and that closing time; else
        // if opensIn() gives a time, show closed and that opening time; else the next listed day's
        // opening with its day name; else a plain closed label.
        binding.openStateTextView.text = hoursMap[todayDayOfWeek.ordinal]?.run {
            isOpenUntil()?.let {
                context.getString(
                    R.string.bullet_separator,
                    context.getString(R.string.open_green),
                    context.getString(R.string.closes) + " " + formatTimeOfDay(it),
                ).toSpanned()
            } ?: opensIn()?.let {
                context.getString(
                    R.string.bullet_separator,
                    context.getString(R.string.closed_red),
                    context.getString(R.string.opens) + " " + formatTimeOfDay(it),
                ).toSpanned()
            }
        } ?: findCurrentOpenHours(openHours, todayDayOfWeek.ordinal)?.let {
            context.getString(
                R.string.bullet_separator,
                context.getString(R.string.closed_red),
                context.getString(R.string.opens) + " " +
                    formatTimeOfDay(it.first) + " " +
                    it.second.weekDay.getName(),
            ).toSpanned()
        } ?: context.getString(R.string.closed_red).toSpanned()
    }

    /**
     * Takes the first entry, in the list's own order, whose dayId is greater than dayOfWeek,
     * wrapping to the first entry when there is none, and returns its openFrom with the entry, or
     * null for an empty list. E.g. dayIds [0, 2, 4]: dayOfWeek 2 gives the entry for 4, and
     * dayOfWeek 4 wraps to 0.
     */
    fun findCurrentOpenHours(
        allOpenHours: List<OpenHours>,
        dayOfWeek: Int,
    ): Pair<Int, OpenHours>? {
        // Days after dayOfWeek come first, followed by the earlier ones
        val closestHoursIndex = allOpenHours.indexOfFirst { it.dayId > dayOfWeek }.takeIf { it >= 0 } ?: 0
        val reorderedHours = allOpenHours.subList(closestHoursIndex, allOpenHours.size) +
            allOpenHours.subList(0, closestHoursIndex)

        return reorderedHours.firstOrNull()?.run { openFrom to this }
    }
}
