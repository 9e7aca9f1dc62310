/*
 * Shows a form for composing and sending a problem report, backed by the activity-scoped
 * ReportViewModel.pendingReport. onViewCreated creates the pending report from the fragment
 * arguments if none exists yet, and prefills the email from the stored user profile.
 * onCreateOptionsMenu then wires the views and observers: input listeners write each field into
 * the report, and bindReport writes the report back into the views. The Send action validates
 * email and description, checks connectivity and only then calls viewModel.sendReport.
 */
package cz.mivovik.pivovary.view.ui.home.report

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.snackbar.Snackbar
import app.core.AppPreferences
import app.core.addAfterTextChangedListener
import app.core.hideKeyboard
import app.core.isNetworkAvailable
import app.core.isValidEmail
import app.core.refreshLiveData
import app.core.showSnackbar
import cz.mivovik.pivovary.R
import app.databinding.ReportProblemBinding
import app.dto.ReportRequest
import app.ui.fragment.BaseBindingFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ReportProblemFragment : BaseBindingFragment<ReportProblemBinding>() {

	/**
	 * Used only to read the stored user profile for the email prefill.
	 */
	private val reportRepository: AppPreferences = get()

	/**
	 * Scoped to the activity, so the draft report outlives this fragment's view.
	 */
	private val viewModel by activityViewModel<ReportViewModel>()

	override fun createBindingInflater(): (
		inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
	) -> ReportProblemBinding
			= ReportProblemBinding::inflate

	private fun setupViews() {
		// Views are wired only when a context exists, but the screen is tracked either way.
		context?.let { notNullContext ->
			val adapter = CategoryAdapter(
				notNullContext,
				R.layout.spinner_dropdown_doublerow,
				android.R.id.text1,
				ReportViewModel.ReportCategory.values())
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
			binding.categorySpinner.adapter = adapter
			binding.categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
				override fun onItemSelected(
					parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
					// Listeners mutate the report object in place without assigning the LiveData
					// value, so observers are not notified and bindReport does not loop back into
					// the views.
					viewModel.pendingReport.value?.let {
						it.reportCategory = binding.categorySpinner.selectedItem as ReportViewModel.ReportCategory
					}
				}

				override fun onNothingSelected(parent: AdapterView<*>?) {
				}
			}
			// A category passed in the arguments overwrites the draft's category each time the
			// views are set up.
			val category = arguments?.getSerializable("arg_report_category") as ReportViewModel.ReportCategory?
			category?.let { notNullCategory ->
				viewModel.pendingReport.value?.let { it.reportCategory = notNullCategory }
			}
			binding.emailEditText.addAfterTextChangedListener { email ->
				viewModel.pendingReport.value?.let { it.email = email } }
			binding.descriptionEditText.addAfterTextChangedListener { text ->
				viewModel.pendingReport.value?.let { it.text = text } }
			binding.descriptionEditText.setOnEditorActionListener { v, actionId, event ->
				onEditorAction(v, actionId, event)
			}
			binding.blockCheckBox.isChecked = viewModel.pendingReport.value?.block ?: false
			binding.blockCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
				viewModel.pendingReport.value?.let {
					it.block = isChecked
				}
			}
		}
		AnalyticsTracker.trackScreen("MoreReportAProblem")
	}

	/**
	 * Consumes only Enter key events; IME actions delivered without a KeyEvent return false and
	 * keep default handling.
	 */
	private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {

		when {
			event?.keyCode == KeyEvent.KEYCODE_ENTER -> {
				v.hideKeyboard()
				v.clearFocus()
				return true
			}
		}
		return false
	}

	/**
	 * Calling setText here fires the after-text listeners, which write the same values back into
	 * the report.
	 */
	private fun bindReport(report: ReportRequest) {
		with (report) {
			binding.emailEditText.setText(email)
			binding.descriptionEditText.setText(text)
			binding.intendedForEditText.setText(reportType.textResourceId)
			// Works because the adapter is built from ReportCategory.values(), so list position
			// equals ordinal.
			binding.categorySpinner.setSelection(reportCategory.ordinal)
			binding.blockCheckBox.isChecked = block
		}
	}

	/**
	 * Shows each category's string resource instead of the enum's default text, in both the
	 * collapsed and the dropdown view.
	 */
	inner class CategoryAdapter(context: Context,
								resource: Int,
								private val textViewResourceId: Int,
								private val items: Array<ReportViewModel.ReportCategory>)
		: ArrayAdapter<ReportViewModel.ReportCategory>(context, resource, textViewResourceId, items) {

		override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
			val view = super.getDropDownView(position, convertView, parent)
			val text: TextView = view.findViewById(textViewResourceId)
			text.setText(items[position].textResourceId)
			return view
		}


		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
			val view = super.getView(position, convertView, parent)
			val text: TextView = view.findViewById(textViewResourceId)
			text.setText(items[position].textResourceId)
			return view
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_report, menu)
		setupViews()
		// Observers are attached before the refresh, so bindReport receives the draft prepared in
		// onViewCreated.
		viewModel.state.observe(viewLifecycleOwner, uploadStateObserver)
		viewModel.pendingReport.observe(viewLifecycleOwner) { bindReport(it) }
		viewModel.pendingReport.refreshLiveData()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				activity?.finish()
			}
			R.id.actionSend -> {
				// Both fields are always checked, so both errors can show at once; null text
				// counts as a failure because of the != true test.
				var validated = true
				if(binding.emailEditText.text?.toString()?.let {
						if(it.isNullOrEmpty()) {
							binding.emailInputLayout.error = getString(R.string.fill_your_email_account_address); false }
						else if(it.isValidEmail().not()) {
							binding.emailInputLayout.error = getString(R.string.registration_error_email_not_valid); false }
						else { binding.emailInputLayout.error = null; true }
					} != true
				) validated = false
				if(binding.descriptionEditText.text?.toString()?.let {
						if(it.isNullOrEmpty()) {
							binding.descriptionInputLayout.error = getString(R.string.fill_description); false }
						else if(it.length < 3) {
							binding.descriptionInputLayout.error = getString(R.string.too_short_description); false }
						else { binding.descriptionInputLayout.error = null; true }
					} != true
				) validated = false

				if(validated) {
					val currentContext = context
					// When there is no context the check is skipped and the report is sent; when
					// offline, an indefinite snackbar is shown and nothing is sent.
					if(currentContext != null && currentContext.isNetworkAvailable().not())
						view?.showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
					else { viewModel.sendReport() }
				}
			}
		}
		// The superclass result is returned for every item, including the ones handled above.
		return super.onOptionsItemSelected(item)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The report type argument is required; the non-null cast throws if it is missing.
		val reportType = arguments?.getSerializable("arg_report_type") as ReportViewModel.ReportSubject
		// -1 marks "no object"; a null objectId from newInstance reads back as -1 and so becomes
		// null here.
		val objectId = arguments?.getLong("arg_report_object_id", -1).takeIf { it != -1L }
		// Runs only when no draft exists, so an existing draft keeps its values; a new draft
		// defaults to the CONTENT category.
		viewModel.pendingReport.value ?: run {
			viewModel.pendingReport.value = ReportRequest()
			viewModel.pendingReport.value?.reportType = reportType
			viewModel.pendingReport.value?.type = reportType.toString()
			viewModel.pendingReport.value?.objectId = objectId
			viewModel.pendingReport.value?.reportCategory = ReportViewModel.ReportCategory.CONTENT
			reportRepository.userProfile?.let { userProfile ->
				with(binding) {
					emailEditText.setText(userProfile.email)
					// A logged-in user's email is fixed and cannot be edited.
					emailEditText.isEnabled = false
				}
				viewModel.pendingReport.value?.email = userProfile.email
			}
		}
	}

	companion object {
		/**
		 * Argument keys must match the ones read in onViewCreated and setupViews.
		 */
		fun newInstance(type: ReportViewModel.ReportSubject, objectId: Long?, category: ReportViewModel.ReportCategory?): ReportProblemFragment {
			val fragment = ReportProblemFragment()
			fragment.arguments = bundleOf(
				"arg_report_object_id" to objectId,
				"arg_report_type" to type,
				"arg_report_category" to category)
			return fragment
		}
	}
}
