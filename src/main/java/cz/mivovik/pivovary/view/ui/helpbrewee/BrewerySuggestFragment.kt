/*
 * A form screen for suggesting brewery data. Its inputs (comment, email, data type and country)
 * write into the formState of a FeedbackViewModel that is shared with the activity. The send menu
 * action checks the email and the network, then asks the view model to send the report. Countries
 * arrive through an observed LiveData; when they load, the country spinner is filled and the
 * country from the arguments is preselected. Send results arrive through sendResult and drive a
 * LoadingDialog, which ends in either finishing the activity or showing an error.
 */
package cz.mivovik.pivovary.view.ui.helpbrewee

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.core.addAfterTextChangedListener
import app.core.isNetworkAvailable
import app.core.isValidEmail
import app.core.setSpinnerItemListener
import app.core.showSnackbar
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import app.databinding.FragmentDataHelpBinding
import app.brewery.edit.DoubleRowAdapter
import app.feedback.FeedbackViewModel
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.dto.DataHelpType
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.ui.LoadingDialog

class BrewerySuggestFragment : Fragment() {

    companion object HelpFragmentCompanion {

        private object CountryNameMapper : (Country) -> String {
            /**
             * An empty language with the country code yields the region's display name in the
             * default locale, which becomes the spinner label.
             */
            override fun invoke(it: Country): String = Locale("", it.isoCode).displayName
        }

        /**
         * The code is stored under "countryCode", which onCountriesLoaded reads to preselect a
         * country; a fragment built without this factory gets no preselection.
         */
        fun newInstance(countryIsoCode: String): BrewerySuggestFragment = BrewerySuggestFragment().apply {
            arguments = bundleOf("countryCode" to countryIsoCode)
        }

        /**
         * These are extensions on the fragment inside the companion, so they can reach its private
         * binding, viewModel and resultDialog. This one does nothing once the fragment has no
         * context.
         */
        private fun BrewerySuggestFragment.onFormEvent(result: Result) {
            context?.also { ctx ->
                when (result) {
                    is Pending -> {
                        // If fragmentManager is null, the branch returns without showing the
                        // dialog.
                        resultDialog.show(fragmentManager ?: return, LoadingDialog::class.java.simpleName)
                    }
                    is Empty -> {
                        ContextCompat.getDrawable(ctx, R.drawable.ic_animated_check)?.also { drawable ->
                            resultDialog.showResult(
                                drawable
                            ) {
                                // This runs as the callback given to showResult; it reports
                                // RESULT_OK to the caller and closes the activity.
                                activity?.setResult(Activity.RESULT_OK)
                                activity?.finish()
                            }
                        }
                    }
                    is FailedWithMessage, is Failed -> {
                        // The message is picked when the result arrives: an upload error if the
                        // network is up, otherwise no connection. Result types not matched here
                        // fall into the empty else branch.
                        ContextCompat.getDrawable(ctx, R.drawable.ic_animated_cross)?.also { drawable ->
                            resultDialog.showResult(
                                drawable,
                                if (ctx.isNetworkAvailable()) R.string.uploading_error else R.string.no_internet_connection
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        private fun BrewerySuggestFragment.onCountriesLoaded(list: List<Country>) {
            binding.countrySpinner.also { spinner ->
                spinner.adapter = DoubleRowAdapter(
                    context = spinner.context,
                    titleResourceId = R.string.country,
                    objects = list.toTypedArray(),
                    labelExtractor = CountryNameMapper
                )
                spinner.setSpinnerItemListener {
                    // formState stores the localized display name, not the ISO code; nothing is
                    // stored while formState has no value.
                    viewModel.formState.value?.countryName = Locale("", (it as Country).isoCode).displayName
                }
            }

            // Preselect the country passed in the arguments
            arguments?.getString("countryCode")?.let { code ->
                viewModel.countries.value?.find { c -> c.isoCode == code }?.also {
                    // The lookup searches viewModel.countries rather than the list argument. If no
                    // country has the code, the spinner keeps its current selection.
                    val adapter = binding.countrySpinner.adapter as DoubleRowAdapter<Country>
                    val position = adapter.getPosition(it)
                    binding.countrySpinner.setSelection(position)
                }
            }
        }
    }

    private var _binding: FragmentDataHelpBinding? = null
    /**
     * This is only usable between onCreateView and the view's destruction; at any other time the
     * !! throws.
     */
    private val binding get() = _binding!!

    /**
     * The view model is scoped to the activity, so its form state and send results are shared
     * beyond this fragment's view.
     */
    private val viewModel by activityViewModel<FeedbackViewModel>()

    /**
     * A single dialog instance serves both the pending state and the final result.
     */
    private val resultDialog = LoadingDialog()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentDataHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the send action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_send, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sendAction -> {
                // The email is checked before the network, and only the email is validated; an
                // invalid email blocks sending with a snackbar.
                if (binding.emailEditText.text?.toString()?.isValidEmail() == true) {
                    if (context?.isNetworkAvailable() == true) {
                        viewModel.sendReport()
                    } else {
                        view?.showSnackbar(R.string.no_internet_connection)
                    }
                } else {
                    view?.showSnackbar(R.string.registration_error_empty_email)
                }
            }
        }
        // The call falls through to super even after handling the send action.
        return super.onOptionsItemSelected(item)
    }

    private fun setupForm() {
        binding.commentEditText.addAfterTextChangedListener {
            viewModel.formState.value?.requestComment = it
        }

        binding.emailEditText.addAfterTextChangedListener {
            viewModel.formState.value?.requestEmail = it
        }

        binding.dataTypeSpinner.also { spinner ->
            spinner.adapter = DoubleRowAdapter(
                context = spinner.context,
                titleResourceId = R.string.data_form,
                objects = DataHelpType.values(),
                labelExtractor = { getString(it.nameResId) }
            )
            spinner.setSpinnerItemListener {
                viewModel.formState.value?.dataHelpType = it as DataHelpType
            }
        }

        viewModel.savedUser?.also {
            binding.emailEditText.setText(it.email)
            // A saved user's email is filled in and locked against editing.
            binding.emailEditText.isEnabled = false
        }

        // The observer is bound to the view lifecycle, so results stop reaching the dialog once
        // the view is destroyed.
        viewModel.sendResult.observe(viewLifecycleOwner) {
            onFormEvent(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The form listeners and the result observer are set up before the country load is
        // triggered below.
        setupForm()
        viewModel.countries.observe(viewLifecycleOwner) {
            onCountriesLoaded(it)
        }
        viewModel.loadAvailableCountries()

        AnalyticsTracker.trackScreen("MapBrewerySuggestForm")
    }
}
