/*
 * Holds a weekday-to-OpenHours map between loading and saving. setOpenHours parses the stored JSON
 * list and keeps it as the saved baseline, and updateHours replaces the edited map.
 * hasUnsavedChanges compares the edited map with the baseline, and save writes the edited values
 * to preferences sorted by dayId, then makes them the new baseline.
 */
package hours

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.core.AppPreferences
import app.model.WeekDay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cz.mivovik.pivovary.domain.models.item.OpenHours

/** The week's opening hours being edited; save() keeps them as the brewery draft's hours. */
class OpeningHoursViewModel(private val prefs: AppPreferences) : BaseViewModel() {
    private val hoursLiveData = MutableLiveData<Map<WeekDay, OpenHours>>()
    val hours: LiveData<Map<WeekDay, OpenHours>> = hoursLiveData
    private var loadedHours = emptyMap<WeekDay, OpenHours>()

    /** [json] is the location's list of OpenHours, as the brewery keeps it. */
    fun setOpenHours(json: String?) {
        val type = TypeToken.getParameterized(List::class.java, OpenHours::class.java).type
        // A null or empty string skips parsing and gives an empty map.
        val list: List<OpenHours>? = json?.takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, type) }
        // If two entries share a weekDay, the later one wins.
        loadedHours = list.orEmpty().associateBy { it.weekDay }
        hoursLiveData.value = loadedHours
    }

    fun updateHours(hours: Map<WeekDay, OpenHours>) {
        hoursLiveData.value = hours
    }

    fun hasUnsavedChanges() = hoursLiveData.value != loadedHours

    fun save() {
        // Before any hours have been set, the draft hours are written as null.
        prefs.suggestedBreweryOpenHours = hoursLiveData.value?.values?.sortedBy { it.dayId }
        loadedHours = hoursLiveData.value.orEmpty()
    }
}
