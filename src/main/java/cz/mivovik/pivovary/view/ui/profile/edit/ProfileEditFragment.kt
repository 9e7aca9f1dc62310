/*
 * Lets the user edit their profile (display name, first and last name, nationality and avatar)
 * against a ProfileViewModel shared with the hosting activity. Text watchers write edits straight
 * into the view model's profile value. Local username length checks and the server availability
 * result both go through setValidationResult, and the validation LiveData then enables or disables
 * the Save menu item. An avatar change runs from the picker dialog through onActivityResult to the
 * cropper, and handleCropResult passes the cropped bitmap to the view model. All listeners and
 * observers are attached in onViewCreated, so they follow the view's lifecycle.
 */
package cz.mivovik.pivovary.view.ui.profile.edit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import app.databinding.FragmentEditProfileBinding
import cz.mivovik.pivovary.view.ui.connect.change.ChangePasswordActivity
import app.ui.LoadingDialog
import app.brewery.edit.DoubleRowAdapter
import app.core.PhotoPickerHelper
import app.core.addAfterTextChangedListener
import app.core.hasPermission
import app.core.isNetworkAvailable
import app.core.loadImageFromUri
import app.core.loadImageFromUrl
import app.core.loadBitmap
import app.core.setOnClick
import app.core.setSpinnerItemListener
import app.core.showSnackbar
import app.dto.UserProfile
import app.registration.state.AuthState
import app.registration.state.Dismissed
import app.registration.state.Navigate
import app.ui.fragment.BaseBindingFragment
import app.logging.Logger
import ui.profile.ProfileViewModel
import app.analytics.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileEditFragment : BaseBindingFragment<FragmentEditProfileBinding>() {

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditProfileBinding =
        FragmentEditProfileBinding::inflate

    // shared with the hosting activity
    private val viewModel by viewModel<ProfileViewModel>(ownerProducer = { requireActivity() })
    /**
     * Set in onCreateOptionsMenu; until then it is null and updateSaveMenuState silently does
     * nothing.
     */
    private var menu: Menu? = null
    private val coordinator = LoadingDialog()

    /**
     * Created in onViewCreated only when a context is attached; its callback fills photoUri, which
     * is read back when request 102 returns.
     */
    private var imagePicker: PhotoPickerHelper? = null
    private var photoUri: Uri? = null

    private fun bindListeners() {
        val onAvatarClick = View.OnClickListener { onAvatarClick(it) }
        binding.profilePictureImageView.setOnClickListener(onAvatarClick)
        binding.editPhotoButton.setOnClickListener(onAvatarClick)

        // Valid names are copied into the profile and push Navigate, which enables Save; names
        // outside 3..64 characters show the error and push Dismissed. For example, "ab" disables
        // Save until a third character is typed.
        binding.displayNameEditText.addAfterTextChangedListener {
            val error = getUsernameError(binding.displayNameEditText.text.toString())
            if (error.isEmpty()) {
                viewModel.profile.value?.username = it
                binding.displayNameInputLayout.error = null
                viewModel.setValidationResult(Navigate)
            } else {
                binding.displayNameInputLayout.error = error
                viewModel.setValidationResult(Dismissed)
            }
        }

        // Server availability is checked only when the field loses focus, and only for names that
        // already pass the length check.
        binding.displayNameEditText.setOnFocusChangeListener { v, hasFocus ->
            onDisplayNameFocusChange(v, hasFocus)
        }

        binding.firstNameEditText.addAfterTextChangedListener {
            viewModel.profile.value?.firstName = it
        }

        binding.lastNameEditText.addAfterTextChangedListener {
            viewModel.profile.value?.lastName = it
        }

        binding.changePasswordButton.setOnClick {
            val intent = ChangePasswordActivity.createIntent(it.context)
            startActivity(intent)
        }

        // Each countries emission rebuilds the spinner adapter; nothing is bound if the fragment
        // has no context.
        context?.let { context ->
            viewModel.countriesLiveData.observe(viewLifecycleOwner) {
                bindCountries(context, it)
            }
        }
    }

    private fun bindCountries(context: Context, countries: List<Country>) {
        val adapter = DoubleRowAdapter(
                context = context,
                resource = R.layout.spinner_dropdown_doublerow,
                textViewResourceId = android.R.id.text1,
                titleResourceId = R.string.nationality,
                objects = countries.toTypedArray(),
                labelExtractor = { country: Country -> country.toString() }
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.countrySpinner.adapter = adapter

        // indexOfFirst gives -1 when no country matches or the profile is null. That case and
        // index 0 both leave the spinner on its default first item.
        val selectedPosition = countries.indexOfFirst { it.isoCode == viewModel.profile.value?.nationalityCode }
        if (selectedPosition > 0) binding.countrySpinner.setSelection(selectedPosition)
        // Selections that are not a Country are ignored; otherwise the ISO code is written into
        // the profile.
        binding.countrySpinner.setSpinnerItemListener { item ->
            (item as? Country)?.let { viewModel.profile.value?.nationalityCode = it.isoCode }
        }
    }

    private fun onAvatarClick(v: View) {
        // Does nothing while detached or before the picker exists.
        if (context != null) imagePicker?.showPhotoDialog(this)
    }

    private fun onDisplayNameFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val error = getUsernameError(binding.displayNameEditText.text.toString())
            if (error.isEmpty()) {
                viewModel.checkUsernameAvailability(binding.displayNameEditText.text.toString())
            }
        }
    }

    private fun bindUser(user: UserProfile) {
        binding.userNameEditText.setText(user.email)
        binding.displayNameEditText.setText(user.username)
        binding.firstNameEditText.setText(user.firstName)
        binding.lastNameEditText.setText(user.lastName)
        binding.profilePictureImageView.loadImageFromUrl(user.avatar)
        // The change-password entry is shown only when isSocialLoginUnlinked is true.
        binding.changePasswordButton.visibility = if (viewModel.isSocialLoginUnlinked) View.VISIBLE else View.GONE
    }

    /**
     * Maps the availability result to the field error, then forwards the same state to validation
     * so the Save item follows it. Other AuthState values change no error but are still forwarded.
     */
    private fun onUsernameStateChanged(state: AuthState) {
        when (state) {
            is Navigate -> binding.displayNameInputLayout.error = null
            is Dismissed -> binding.displayNameInputLayout.error = getString(R.string.edit_profile_error_username_not_available)
            else -> {
            }
        }
        viewModel.setValidationResult(state)
    }

    /**
     * Only Navigate and Dismissed toggle the item; any other state leaves it as it is.
     */
    private fun updateSaveMenuState(state: AuthState) {
        val item = menu?.findItem(R.id.actionSave)
        when (state) {
            is Navigate -> item?.isEnabled = true
            is Dismissed -> item?.isEnabled = false
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the menu field stays null.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_profile, menu)
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionSave) {
            // When context is null the comparison yields false, so the save request is still sent.
            // The offline snackbar stays until it is dismissed.
            if (context?.isNetworkAvailable() == false) {
                view?.showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
            } else {
                viewModel.sendUpdateProfilePost()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        // The callback stores the URI the picker hands out for the camera photo, so photoUri is
        // ready when request 102 comes back.
        context?.let { imagePicker = PhotoPickerHelper(it, allowMultipleSelect = false) { uri -> photoUri = uri } }
        viewModel.uiState.observe(viewLifecycleOwner, uploadStateObserver)
        // Each profile emission rebinds every field; setText fires the text watchers, which write
        // back into the profile and rerun username validation.
        viewModel.profile.observe(viewLifecycleOwner) { bindUser(it) }
        viewModel.saveResultLiveData.observe(viewLifecycleOwner) { onUsernameStateChanged(it) }
        viewModel.validation.observe(viewLifecycleOwner) { updateSaveMenuState(it) }

        AnalyticsTracker.trackScreen("ProfileEdit")
    }

    /**
     * Returns an empty string when the name is acceptable. Lengths 3 and 64 pass, while 2 and 65
     * give the short and long messages.
     */
    fun getUsernameError(text: String): String =
            when {
                text.length < 3 -> getString(R.string.error_too_short_username)
                text.length > 64 -> getString(R.string.error_too_long_username)
                else -> ""
            }

    /**
     * Opens the cropper with an oval, fixed-ratio crop and PNG output. The result comes back
     * through onActivityResult under CropImage's request code.
     */
    private fun startCrop(uri: Uri?) {
        context?.let {
            CropImage.activity(uri)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setFixAspectRatio(true)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .start(it, this@ProfileEditFragment)
        }
    }

    /**
     * On success the cropped image is decoded through the activity's content resolver and handed
     * to the view model as a bitmap. The preview is loaded from the URI even if decoding yields
     * nothing. Crop errors are logged and cancellation is ignored.
     */
    private fun handleCropResult(data: Intent?, resultCode: Int) {
        val result = CropImage.getActivityResult(data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val uri: Uri? = result.uri
                if (activity != null && uri != null) {
                    uri.loadBitmap(requireActivity().contentResolver)?.let { (_, bitmap) -> viewModel.setPhotoBitmap(bitmap) }
                }
                binding.profilePictureImageView.loadImageFromUri(uri)
            }
            CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> Logger.logError(result.error)
            else -> {
            }
        }

    }

    /**
     * Sets RESULT_OK so the activity that launched this screen learns the edit finished.
     */
    override fun finishScreen() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // image picked, its uri comes in the result data
            requestCode == 101 && resultCode == Activity.RESULT_OK -> data?.data?.let { startCrop(it) }
            // image written to the uri handed out by the picker
            requestCode == 102 && resultCode == Activity.RESULT_OK -> startCrop(photoUri)
            // Crop results are routed whatever their resultCode, because handleCropResult tells
            // success, error and cancel apart.
            requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> handleCropResult(data, resultCode)
            else -> {
            }
        }
    }

    /**
     * After any permission response, whatever the requestCode, the camera starts once the needed
     * permissions are held. API 28 and lower needs camera plus external storage write; newer
     * versions need only camera.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        context?.let {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (it.hasPermission(Manifest.permission.CAMERA) &&
                        it.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    imagePicker?.startCamera(this)
                }
            } else {
                if (it.hasPermission(Manifest.permission.CAMERA)) {
                    imagePicker?.startCamera(this)
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads all its state from the shared view model.
         */
        fun newInstance() = ProfileEditFragment()
    }

}
