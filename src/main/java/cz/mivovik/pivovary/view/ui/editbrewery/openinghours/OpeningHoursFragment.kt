/*
 * Edits opening hours with one OpenHoursView2 per weekday, seeded from an activity-scoped
 * OpeningHoursViewModel that is given the hours string from the arguments. Saving takes two steps:
 * saveHours checks each day's intervals and pushes the collected hours into the view model, then
 * viewModel.save persists them and the activity finishes with RESULT_OK. Back runs the same push
 * and shows a save, discard or cancel dialog when a day is invalid or the view model reports
 * unsaved changes. Day views call back through OpenHoursListener to read the previous day.
 */
package cz.mivovik.pivovary.view.ui.editbrewery.openinghours

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import app.core.showSnackbar
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.OpenHours
import cz.mivovik.pivovary.utils.android.Backable
import app.databinding.FragmentOpeningHoursBinding
import hours.OpeningHoursViewModel
import app.model.WeekDay
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui2.OpenHoursView2

class OpeningHoursFragment: Fragment(), OpenHoursListener, Backable {

  private var binding: FragmentOpeningHoursBinding? = null
  /**
   * Scoped to the activity through ownerProducer, so its state outlives this fragment's view.
   */
  private val viewModel by viewModel<OpeningHoursViewModel>(ownerProducer = { requireActivity() })
  /**
   * Filled in WeekDay order in onViewCreated; the map keeps insertion order, so saveHours reports
   * the earliest invalid day.
   */
  private val hoursByDay = mutableMapOf<WeekDay, OpenHoursView2>()

  private fun onSaveClicked(dialog: DialogInterface, which: Int) {
    // Persists whatever saveHours last pushed; if that push failed validation, the view model
    // still holds its earlier hours.
    viewModel.save()
    activity?.setResult(Activity.RESULT_OK)
    activity?.finish()
  }

  private fun onDiscardClicked(dialog: DialogInterface, which: Int) {
    activity?.finish()
  }

  private fun showUnsavedChangesDialog() {
    MaterialAlertDialogBuilder(requireContext())
      .setTitle(R.string.warning)
      .setMessage(R.string.data_would_be_lost)
      .setPositiveButton(R.string.save) { dialog, which -> onSaveClicked(dialog, which) }
      .setNegativeButton(R.string.discard) { dialog, which -> onDiscardClicked(dialog, which) }
      .setNeutralButton(R.string.cancel, null)
      .show()
  }

  override fun getOpenHoursBefore(day: WeekDay): OpenHours? {
    if (day == WeekDay.Monday) return null
    // Steps back one ordinal in WeekDay's declaration order; the Monday guard above stops this
    // from reaching index -1.
    val prevDay = WeekDay.values()[day.ordinal - 1]
    return hoursByDay[prevDay]?.getOpenHours()
  }

  private fun saveHours(): Boolean {
    // A day counts as wrong when its view is missing or intervalsNonOverlapping returns false or
    // null.
    val wrongDay = hoursByDay.keys.find { hoursByDay[it]?.intervalsNonOverlapping() != true }
    if (wrongDay == null) {
      val hoursMap = mutableMapOf<WeekDay, OpenHours>()
      // Days whose view yields null hours are left out of the map instead of being stored as null.
      hoursByDay.forEach { (day, view) -> view.getOpenHours()?.run { hoursMap[day] = this } }
      viewModel.updateHours(hoursMap)
      return true
    } else {
      // The indefinite snackbar names the day and stays until it is dismissed, so nothing is
      // pushed and the screen stays open.
      activity?.let { it.showSnackbar(getString(R.string.wrong_open_hours, wrongDay.getName()), Snackbar.LENGTH_INDEFINITE) }
    }
    return false
  }

  override fun onBackPressed(): Boolean {
    // Invalid hours are not pushed, but they still count as unsaved changes.
    val valid = saveHours()
    if (!valid || viewModel.hasUnsavedChanges()) {
      showUnsavedChangesDialog()
    } else {
      activity?.finish()
    }
    // Always reports the press as handled; the screen only leaves through finish here or in a
    // dialog button.
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this, onCreateOptionsMenu is never called and the confirm action does not appear.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_confirm, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
    FragmentOpeningHoursBinding.inflate(inflater, container, false).also { binding = it }.root

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        onBackPressed()
      }
      R.id.confirmAction -> {
        // Confirm finishes only when every day passes validation; otherwise saveHours has already
        // shown the snackbar.
        if (saveHours()) {
          viewModel.save()
          activity?.setResult(Activity.RESULT_OK)
          activity?.finish()
        }
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Runs on each view creation, before the day views below read viewModel.hours.
    viewModel.setOpenHours(arguments?.getString(ARG_HOURS))

    WeekDay.values().forEach {
      val dayView = OpenHoursView2(context, null)
      // A day without stored hours is given null.
      dayView.setDay(it, viewModel.hours.value?.get(it))
      hoursByDay[it] = dayView
      binding!!.container.addView(dayView)
      dayView.listener = this
    }

    AnalyticsTracker.trackScreen("BreweryEditOpenHours")
  }

  companion object {
    const val ARG_HOURS = "arg_open_hours"
    fun newInstance(hours: String?) =
      OpeningHoursFragment().apply {
        arguments = bundleOf(ARG_HOURS to hours)
      }
  }
}
