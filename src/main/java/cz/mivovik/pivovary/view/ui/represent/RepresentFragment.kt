/*
 * Lets the user pick a role and write a description, then asks the activity-scoped
 * OwnershipViewModel to send the ownership request for the brewery. onViewCreated wires the
 * listeners and observers, then fetches the roles. When the roles arrive, the spinner is rebuilt
 * and the request LiveData is re-emitted, so bindRepresentation restores the stored description
 * and role. Edits are written straight into the current request object rather than posted as new
 * LiveData values. Submitting needs a non-empty description; otherwise an error is shown on the
 * input layout.
 */
package cz.mivovik.pivovary.view.ui.represent

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.bundleOf
import app.core.addAfterTextChangedListener
import app.core.refreshLiveData
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.UserRole
import app.databinding.FragmentRepresentBinding
import app.dto.RoleDescription
import app.brewery.edit.DoubleRowAdapter
import app.ui.fragment.BaseBindingFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.brewery.owner.OwnershipViewModel

class RepresentFragment : BaseBindingFragment<FragmentRepresentBinding>() {
  override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRepresentBinding =
    FragmentRepresentBinding::inflate

  // Scoped to the hosting activity
  private val viewModel by activityViewModel<OwnershipViewModel>()

  companion object {
    internal const val ARG_BREWERY_ID = "brewery_id"

    fun newInstance(breweryId: Long): RepresentFragment {
      return RepresentFragment().apply {
        arguments = bundleOf(ARG_BREWERY_ID to breweryId)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.sendButton.setOnClickListener(::onSubmitClick)
    binding.descriptionEditText.addAfterTextChangedListener {
      // Changes the current request in place without posting a value, so typing does not make
      // bindRepresentation call setText again.
      viewModel.getRolesRequest().value?.description = it
    }
    binding.descriptionEditText.hint = getString(R.string.represent_description_hint)
    viewModel.getRolesRequest().observe(viewLifecycleOwner, ::bindRepresentation)
    viewModel.getOwnershipState().observe(viewLifecycleOwner, uploadStateObserver)
    viewModel.getRoles().observe(viewLifecycleOwner, ::onRolesLoaded)
    viewModel.fetchRoles()
  }

  override fun finishScreen() {
    // Sets RESULT_OK before finishing, so the starting screen receives a success result.
    activity?.setResult(Activity.RESULT_OK)
    activity?.finish()
  }

  private fun setupRoleSpinner(roles: List<UserRole>) {
    val context = context ?: return
    val adapter = DoubleRowAdapter(
      context, R.layout.spinner_dropdown_doublerow, android.R.id.text1,
      R.string.brewery_position,
      roles.toTypedArray()
    ) {
      it.toString()
    }
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    binding.roleSpinner.adapter = adapter
    binding.roleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes viewModel.getRoles(), so it must be the same list the adapter shows.
        // Stores an empty code while roles are not loaded.
        viewModel.getRolesRequest().value?.role = viewModel.getRoles().value?.get(position)?.code ?: ""
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
      }
    }
  }

  private fun bindRepresentation(roleDescription: RoleDescription) {
    binding.descriptionEditText.setText(roleDescription.description)
    // Selects the role whose code matches the request. indexOfFirst returns -1 when nothing
    // matches, and that, like a null roles list, falls back to position 0. For example, if the
    // request's role equals the third role's code, position 2 is selected.
    binding.roleSpinner.setSelection(viewModel.getRoles().value?.indexOfFirst {
      viewModel.getRolesRequest().value?.role == it.code
    }?.takeIf { it > -1 } ?: 0)
  }

  private fun onSubmitClick(view: View) {
    val description = binding.descriptionEditText.text?.toString()
    if (!description.isNullOrEmpty()) {
      // Uses 0 when there are no arguments, the same default the activity uses for a missing
      // extra.
      val breweryId = arguments?.getLong(ARG_BREWERY_ID) ?: 0L

      viewModel.sendOwnership(breweryId)
    } else {
      binding.descriptionInputLayout.error = getString(R.string.fill_description)
    }
  }

  private fun onRolesLoaded(roles: List<UserRole>) {
    setupRoleSpinner(roles)

    // Re-emits the current request so bindRepresentation runs against the new adapter and can
    // select the stored role.
    viewModel.getRolesRequest().refreshLiveData()
  }
}
