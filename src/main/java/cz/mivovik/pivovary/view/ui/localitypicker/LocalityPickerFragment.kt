/*
 * Lists countries from the activity-scoped BreweryMapViewModel and lets the user pick them on
 * first launch, or download and delete country data later. onViewCreated attaches the LiveData
 * observers, builds a CountryAdapter whose click handler depends on the first_time_launch
 * argument, and starts the first load. The Done menu item exists only on first launch. While
 * resumed, the fragment listens to SyncManager and reloads the countries on every progress report.
 * Each download or deletion sets RESULT_OK on the host activity.
 */
package cz.mivovik.pivovary.view.ui.localitypicker

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.map2.BreweryMapViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import app.country.CountryAdapter
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.data.service.DataListener
import cz.mivovik.pivovary.data.service.DownloadState
import cz.mivovik.pivovary.data.service.ProgressState
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.utils.android.Backable
import cz.mivovik.pivovary.view.ui.home.HomeActivity
import app.databinding.FragmentLocalityPickerBinding
import app.core.hide
import app.core.isNetworkAvailable
import app.core.setOnClick
import app.core.show
import app.core.showSnackbar
import app.core.showToast
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result

class LocalityPickerFragment : Fragment(), Backable, DataListener {
    companion object {
        /**
         * The flag is stored under first_time_launch and is read back by onCreate, onViewCreated
         * and the Done handler. A missing value counts as false.
         */
        fun newInstance(firstTimeLaunch: Boolean): LocalityPickerFragment {
            val fragment = LocalityPickerFragment()
            val args = bundleOf("first_time_launch" to firstTimeLaunch)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * activityViewModel shares one instance with the host activity, so its LiveData may already
     * hold values when the observers attach.
     */
    val viewModel: BreweryMapViewModel by activityViewModel()

    lateinit var adapter: CountryAdapter
    private var _binding: FragmentLocalityPickerBinding? = null
    /**
     * Usable only after onCreateView has inflated the layout; reading it earlier throws because of
     * the !! on the backing field.
     */
    val binding: FragmentLocalityPickerBinding
        get() = _binding!!
    private var pendingExit: Boolean = false
    /**
     * Assigned in onCreateOptionsMenu, which runs only when first_time_launch is true, and only
     * the first-launch click path reads it.
     */
    lateinit var menuButton: MenuItem

    private fun updateState(state: Result) {
        // Chooses which of the list, progress bar and no-internet layout is visible. Any other
        // Result leaves the views unchanged.
        when (state) {
            is Pending -> {
                binding.recyclerView.hide()
                binding.progressBar.show()
                binding.noInternetLayout.hide()
            }
            is Failed -> {
                binding.recyclerView.hide()
                binding.progressBar.hide()
                binding.noInternetLayout.show()
            }
            is Empty -> {
                binding.recyclerView.show()
                binding.progressBar.hide()
                binding.noInternetLayout.hide()

            }
            else -> {}
        }
    }

    private fun updateCountries(list: List<Country>?) {
        binding.progressBar.visibility = View.GONE
        // A null list means the load failed, so the download button is re-enabled for another try
        // and a snackbar explains the failure. A list, even an empty one, hides the button and
        // fills the adapter with a mutable copy.
        if (list == null) {
            binding.downloadButton.isEnabled = true
            binding.downloadButton.visibility = View.VISIBLE

            binding.recyclerView.showSnackbar(
                getString(R.string.cannot_download_countries)
            )
        } else {
            binding.downloadButton.visibility = View.GONE
            binding.container.visibility = View.VISIBLE
            adapter.setCountries(list.toMutableList())
        }
    }

    private fun onStateChanged(changedState: Result) {
        updateState(changedState)
    }

    private fun onCountryStateChanged(country: Country) {
        // Each country emitted by selectedCountry is reset to Unselected, and only its row is
        // redrawn.
        country.state = DownloadState.Unselected
        adapter.notifyItemChanged(adapter.indexOfCountry(country))
    }

    private fun onRetryClick(view: View) {
        viewModel.loadCountries2()
    }

    /**
     * Returns true once when pendingExit is set and clears the flag, so the next press returns
     * false.
     */
    override fun onBackPressed(): Boolean = if (pendingExit) {
        pendingExit = false
        true
    } else {
        false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first launch gets an options menu, so Done appears only then.
        setHasOptionsMenu(arguments?.getBoolean("first_time_launch") == true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_locality_picker, menu)
        menuButton = menu.findItem(R.id.actionDone)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLocalityPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Every progress report from SyncManager reloads the country list, whatever state it carries.
     */
    override fun onDataProgress(progressState: ProgressState) {
        println("LocalityPickerFragment state ${progressState}")
        viewModel.loadCountries2()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Done proceeds only with a network connection. Once the selected countries are saved,
            // it stores the flag and opens HomeActivity with the first-launch flag forwarded.
            R.id.actionDone -> context?.let { context ->
                if (isNetworkAvailable(context)) {
                    viewModel.syncCountries {
                        // The flag is stored inside the syncCountries callback, so it is set only
                        // when that callback runs.
                        viewModel.preferencesManager.hasPickedCountries = true
                        val intent =
                            Intent(activity, HomeActivity::class.java).apply {
                                putExtra("first_time_launch", arguments?.getBoolean("first_time_launch") == true)
                            }
                        startActivity(intent)
                        // Finishing the host activity removes the picker, so going back from
                        // HomeActivity does not return to it.
                        activity?.finish()
                    }
                } else {
                    context.showToast(getString(R.string.no_internet_connection))
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Registration is paired with onResume, so reports that arrive while the fragment is
        // paused trigger no reload.
        SyncManager.unregisterListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        SyncManager.registerListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment lives on.
        viewModel.filteredCountries.observe(viewLifecycleOwner) { countries ->
            updateCountries(countries)
        }

        viewModel.breweriesState.observe(viewLifecycleOwner) {
            onStateChanged(it)
        }

        val firstTimeLaunch = arguments?.getBoolean("first_time_launch") == true

        adapter = CountryAdapter(context, firstTimeLaunch, onItemClick = { country ->
            if (firstTimeLaunch) {
                // On first launch a click only re-evaluates Done: it is enabled while the adapter
                // reports at least one selected country.
                menuButton.isEnabled = adapter.getSelectedCountries().isNotEmpty()
            } else {
                if (country.state == DownloadState.Downloaded) {
                    context?.let { context ->
                        // The last remaining country cannot be removed
                        if (adapter.getSelectedCountries().size == 1) {
                            activity?.showSnackbar(R.string.cannot_remove_country, Snackbar.LENGTH_INDEFINITE)
                        } else {
                            createDeleteDialog(context, country)
                        }
                    }
                } else if (country.state == DownloadState.Unselected) {
                    val currentContext = context
                    if (currentContext != null && isNetworkAvailable(currentContext)) {
                        country.state = DownloadState.ToDownload
                        adapter.notifyItemChanged(adapter.indexOfCountry(country))
                        viewModel.downloadByCountry(country)
                        activity?.let {
                            it.setResult(Activity.RESULT_OK)
                        }
                    } else {
                        activity?.showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
                    }
                }
            }
        })
        binding.recyclerView.adapter = adapter
        viewModel.selectedCountry.observe(viewLifecycleOwner) {
            onCountryStateChanged(it)
        }
        // The progress bar is shown before the first load, and updateCountries hides it when the
        // list arrives or the load fails.
        binding.progressBar.visibility = View.VISIBLE
        viewModel.loadCountries2()
        binding.downloadButton.setOnClick {
            // The button stays disabled during the retry and is re-enabled only when a load yields
            // null.
            it.isEnabled = false
            viewModel.loadCountries2()
        }

        if (firstTimeLaunch) {
            activity?.setTitle(R.string.choose_country)
        }
        // The retry button on the no-internet layout repeats the same load.
        binding.tryAgainButton.setOnClickListener(::onRetryClick)

        AnalyticsTracker.trackScreen(screenName = "MoreDataManagement")
    }

    /**
     * Delete leads to onDeleteConfirmed, while Cancel closes the dialog and changes nothing.
     */
    private fun createDeleteDialog(context: Context, country: Country): AlertDialog = MaterialAlertDialogBuilder(context)
        .setTitle(R.string.warning)
        .setMessage(R.string.country_data_will_be_deleted)
        .setPositiveButton(R.string.delete) { dialog, which -> onDeleteConfirmed(country, dialog, which) }
        .setNegativeButton(R.string.cancel) { dialog, which -> onDeleteCancelled(dialog, which) }
        .show()

    private fun onDeleteConfirmed(
        country: Country,
        dialog: DialogInterface?,
        which: Int
    ) {
        // The row is redrawn before deletion is requested through selectCountry.
        adapter.notifyItemChanged(adapter.indexOfCountry(country))
        selectCountry(country)
    }

    private fun onDeleteCancelled(dialog: DialogInterface?, which: Int) {
    }

    /**
     * Asks the view model to delete the country's data and sets RESULT_OK on the host activity, as
     * the download path does.
     */
    fun selectCountry(country: Country) {
        viewModel.deleteByCountry(country)
        activity?.let {
            it.setResult(Activity.RESULT_OK)
        }
    }
}
