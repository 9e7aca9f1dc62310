/*
 * Drives a single Android form screen that creates or edits a brewery record held in a
 * BreweryEditViewModel shared with the host activity. Data flows both ways: LiveData observers
 * copy the view model's brewery, countries, regions, opening hours, coordinates and logo into the
 * widgets, and text, switch and spinner listeners write each edit straight back into the mutable
 * brewery held by the view model. Results from the image picker, crop screen, opening-hours screen
 * and map picker come back through onActivityResult, keyed by the companion request codes. A
 * delete switch turns the publish action into a deletion request and disables the rest of the
 * form. Street, city and region edits are debounced through a Handler so the view model can reload
 * coordinates.
 */
package cz.mivovik.pivovary.view.ui.editbrewery

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.analytics.AnalyticsTracker
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.ui.fragment.BaseBindingFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.domain.models.item.OpenHours
import cz.mivovik.pivovary.domain.models.item.RegionContainer
import cz.mivovik.pivovary.utils.android.Backable
import cz.mivovik.pivovary.view.ui.detail.map.BreweryLocationActivity
import cz.mivovik.pivovary.view.ui.editbrewery.openinghours.OpeningHoursActivity
import cz.mivovik.pivovary.view.ui.represent.RepresentActivity
import app.databinding.FragmentEditBreweryBinding
import app.brewery.edit.BreweryEditViewModel
import app.brewery.edit.DoubleRowAdapter
import app.core.addAfterTextChangedListener
import app.core.formatTimeOfDay
import app.core.hasPermission
import app.core.loadImageWithOptions
import app.core.loadImageRounded
import app.core.loadBitmap
import app.core.saveTempLogo
import app.core.setSpinnerItemListener
import app.core.toSquareBitmap
import app.map.markers.vectorToBitmap
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The host activity routes back presses here through Backable, and the base class inflates the
 * view binding from createBindingInflater.
 */
class BreweryEditFragment : BaseBindingFragment<FragmentEditBreweryBinding>(), Backable {
    /**
     * Null until getMapAsync calls back, so showLocationMarker cannot place a marker before that
     * point.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Holds the single pin on the map; it is removed before each new one is added so only one pin
     * is shown.
     */
    private var marker: Marker? = null
    /**
     * Set once the user returns a point from the map picker; after that, showBrewery reloads
     * coordinates from the view model and scheduleAutoSave no longer schedules anything.
     */
    private var locationPicked = false

    override fun createBindingInflater() = FragmentEditBreweryBinding::inflate
    /**
     * Scoped to the activity, so the brewery being edited outlives this fragment's view and is
     * shared with anything else in the same activity.
     */
    private val viewModel: BreweryEditViewModel by activityViewModel()
    /**
     * Compared against the number of phone rows in updateAddPhoneVisibility.
     */
    private val maxPhoneNumbers = 5

    companion object {
        private const val IMAGE_CHOOSE_REQUEST_CODE = 203
        private const val CROP_CHOOSE_PHOTO_REQUEST = 101
        private const val OPENING_HOURS_REQUEST = 1234
        private const val LOCATION_REQUEST = 2345
        private const val AUTO_SAVE_TIME = 2000L

        /**
         * Puts the entity, which may be null, into the arguments under "brewery"; onViewCreated
         * and finishScreen read it back from there.
         */
        fun newInstance(breweryEntity: BreweryEntity?) = BreweryEditFragment().apply {
            arguments = bundleOf("brewery" to breweryEntity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_publish, menu)
    }

    /**
     * The publish action checks the delete switch first, so a checked switch leads only to the
     * delete confirmation and the form is never validated or submitted.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionPublish) {
            if (binding.deleteSwitch.isChecked) {
                showDeleteDialog()
            } else if (validateForm()) {
                viewModel.submitBrewery(activity)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs for any permission result whatever the request code; if storage access is now granted
     * it clicks the photo button again, which re-enters onPictureClick and opens the picker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (context?.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
            binding.editPhotoButton.callOnClick()
        }
    }

    /**
     * A MapView only draws when its host forwards lifecycle calls, so onResume, onDestroy and
     * onLowMemory are passed on to it here, and onCreate is passed on in initMap.
     */
    override fun onResume() {
        super.onResume()
        binding.breweryMapView?.onResume()
    }

    override fun onDestroy() {
        binding.breweryMapView?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        binding.breweryMapView?.onLowMemory()
        super.onLowMemory()
    }

    /**
     * The views and observers are set up before loadBrewery so that whatever the view model emits
     * for that brewery is already observed and shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(savedInstanceState)
        viewModel.countries.observe(viewLifecycleOwner, ::showCountries)
        viewModel.brewery.observe(viewLifecycleOwner, ::showBrewery)
        viewModel.breweryAttributes.observe(viewLifecycleOwner, ::showOpeningHoursList)
        viewModel.regions.observe(viewLifecycleOwner, ::showRegions)
        viewModel.latLng.observe(viewLifecycleOwner, ::showLocationMarker)
        viewModel.logoUri.observe(viewLifecycleOwner, ::showPicture)

        viewModel.statusLiveData.observe(viewLifecycleOwner, uploadStateObserver)

        // A missing argument gives null, which loadBrewery receives for a new brewery.
        val brewery = arguments?.getSerializable("brewery") as BreweryEntity?
        viewModel.loadBrewery(brewery)

        // The purpose depends only on whether the "brewery" key is present, not on its value.
        val purpose = if (arguments?.containsKey("brewery") == true) "Edit" else "Create"
        AnalyticsTracker.logEvent("Screen", "Content" to "BreweryEditForm", "Purpose" to purpose)
    }

    /**
     * The crop branch reads the picked image, squares it, saves it as a temporary logo and passes
     * it on to cropping; the location branch stores the returned coordinates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The three branches that read extras need a non-null Intent, but the opening-hours check
        // below sits outside this block and runs even when data is null.
        if (data != null) {
            if (requestCode == CROP_CHOOSE_PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
                val selectedImage = data.data
                if (selectedImage != null) {
                    // If the bitmap cannot be loaded, photoUri is null and startCrop still
                    // receives it.
                    context?.contentResolver?.let { contentResolver ->
                        val photoUri = selectedImage.loadBitmap(contentResolver)?.second
                            ?.toSquareBitmap()?.saveTempLogo()
                        startCrop(photoUri)
                    }
                }
            } else if (requestCode == LOCATION_REQUEST && resultCode == Activity.RESULT_OK) {
                data.getParcelableExtra<LatLng>("extra_lat_lng")?.let {
                    // The address is only filled in from the coordinates when street, zip and city
                    // are all empty, so text the user has typed is never overwritten.
                    if (isAddressEmpty()) {
                        viewModel.loadCityStreetAddress(it)
                    }
                    viewModel.updateLatLng(it)
                    locationPicked = true
                }
            } else if (requestCode == IMAGE_CHOOSE_REQUEST_CODE) {
                handleCropResult(data, resultCode)
            }
        }
        // The opening-hours screen returns no data the fragment reads; it only asks the view model
        // to sync its open hours.
        if (requestCode == OPENING_HOURS_REQUEST && resultCode == Activity.RESULT_OK) {
            viewModel.syncOpenHours(true)
        }
    }

    /**
     * Always returns true, so the back press is consumed. With unsaved changes the user picks save
     * as draft, discard, or cancel, and the screen closes only on the first two.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel.hasChanges) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.save_changes)
                .setMessage(R.string.data_would_be_lost)
                .setPositiveButton(R.string.save) { _, _ ->
                    viewModel.saveDraft()
                    activity?.finish()
                }
                .setNegativeButton(R.string.discard) { _, _ ->
                    viewModel.clearDraft()
                    activity?.finish()
                }
                .setNeutralButton(R.string.cancel, null)
                .show()
        } else {
            activity?.finish()
        }
        return true
    }

    /**
     * Sets up the map, the photo handlers, the delete-switch locking, one listener per field that
     * mirrors edits into viewModel.brewery and clears that field's error, and the country spinner.
     */
    private fun initViews(savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar?.elevation = 8f

        initMap(savedInstanceState)

        binding.breweryPictureImageView.setOnClickListener(::onPictureClick)
        binding.editPhotoButton.setOnClickListener(::onPictureClick)

        // While the switch is on, every sibling in its parent except the switch and its
        // description is disabled; the picture and map are dimmed to 0.35 alpha and the photo
        // button is hidden.
        binding.deleteSwitch.setOnCheckedChangeListener { compoundButton, boolean ->
            binding.breweryPictureImageView.isEnabled = !boolean
            binding.breweryPictureImageView.alpha = if (boolean) 0.35f else 1f
            binding.editPhotoButton.visibility = if (boolean) View.GONE else View.VISIBLE
            binding.breweryMapView.alpha = if (boolean) 0.35f else 1f

            // A spinner's selected view is disabled separately so that the shown item also looks
            // disabled.
            val container = compoundButton.parent as ViewGroup
            for (i in 0 until container.childCount) {
                container.getChildAt(i).let { view ->
                    if (view != compoundButton && view != binding.deleteDescriptionTextView) {
                        view.isEnabled = !boolean
                        (view as? Spinner)?.selectedView?.isEnabled = !boolean
                    }
                }
            }
        }

        // Each text listener writes through viewModel.brewery.value, so edits made while that
        // value is null, or while location is null for address fields, are dropped.
        binding.nameEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.name = it.trim().toString()
            binding.nameInputLayout.error = null
        }

        binding.alternativeNameEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.shortName = it.trim().toString()
            binding.alternativeNameInputLayout.error = null
        }

        binding.yearEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.established = it
            binding.yearInputLayout.error = null
        }

        binding.descriptionEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.description = it.trim().toString()
            binding.descriptionInputLayout.error = null
        }

        binding.taproomSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.brewery.value?.taproom = isChecked
        }

        // Street and city edits also restart the debounced coordinate reload; zip edits do not.
        binding.streetEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.location?.streetAddress = it.trim().toString()
            binding.streetInputLayout.error = null
            scheduleAutoSave()
        }

        binding.cityEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.location?.city = it.trim().toString()
            binding.cityInputLayout.error = null
            scheduleAutoSave()
        }

        binding.zipEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.location?.postalCode = it.trim().toString()
            binding.zipInputLayout.error = null
        }

        binding.emailEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.email = it.trim().toString()
            binding.emailInputLayout.error = null
        }

        binding.websiteEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.website = it.trim().toString()
            binding.websiteInputLayout.error = null
        }

        binding.brewerEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.brewer = it.trim().toString()
            binding.brewerInputLayout.error = null
        }

        binding.ownerEditText.addAfterTextChangedListener {
            viewModel.brewery.value?.owner = it.trim().toString()
            binding.ownerInputLayout.error = null
        }

        // New rows go through onAddPhoneClickedInternal so the add link's visibility is updated
        // afterwards.
        binding.addMorePhoneNumbersTextView.setOnClickListener {
            onAddPhoneClickedInternal()
        }

        binding.openHoursTextView.setOnClickListener { view ->
            view.context?.let { context ->
                startActivityForResult(
                    OpeningHoursActivity.createIntent(context, viewModel.brewery.value?.location?.openHours),
                    OPENING_HOURS_REQUEST
                )
                AnalyticsTracker.logEvent("RalvaNexOpenHours")
            }
        }

        // Choosing a country stores its ISO code and name, reloads regions for it and rebuilds the
        // brewery-type list, because the types offered depend on the country.
        binding.countrySpinner.setSpinnerItemListener {
            it as Country
            viewModel.brewery.value?.location?.countryCode = it.isoCode
            viewModel.brewery.value?.location?.countryName = it.name
            viewModel.loadRegions()
            initBreweryType(it)
        }
    }

    /**
     * Without storage permission this only asks for it; onRequestPermissionsResult then clicks the
     * button again.
     */
    private fun onPictureClick(view: View) {
        if (context?.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
            val intent = Intent()
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(intent, CROP_CHOOSE_PHOTO_REQUEST)
        } else {
            // The request code is 0, which onRequestPermissionsResult does not check.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        }
    }

    /**
     * MapView.onCreate must get the saved state before getMapAsync, and onMapReady then stores the
     * map.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        binding.breweryMapView.onCreate(savedInstanceState)
        binding.breweryMapView.getMapAsync(::onMapReady)
    }

    /**
     * Inflates one phone row into phoneContainerLayout. A non-deletable row has its compound
     * drawables cleared, so onPhoneFieldTouch finds no end drawable and never removes it.
     */
    private fun addPhoneTextInput(
        text: String = "",
        isDeletable: Boolean = true
    ) {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.view_text_input_layout,
            binding.phoneContainerLayout,
            false
        )
        layout.findViewById<TextInputLayout>(R.id.textInputLayout).hint =
            getString(R.string.brewery_phone)
        (layout.findViewById<EditText>(R.id.editText)).setText(text)
        if (!isDeletable) {
            (layout.findViewById<EditText>(R.id.editText)).setCompoundDrawables(null, null, null, null)
        }
        (layout.findViewById<EditText>(R.id.editText)).setOnTouchListener { v, event ->
            onPhoneFieldTouch(layout, v, event)
        }
        (layout.findViewById<EditText>(R.id.editText)).addAfterTextChangedListener {
            // Every edit rebuilds the whole comma-joined phone string from all rows, not just this
            // one.
            layout.findViewById<TextInputLayout>(R.id.textInputLayout).error = null
            viewModel.brewery.value?.location?.phone = collectPhoneNumbers()
        }
        binding.phoneContainerLayout.addView(layout)
    }

    private fun appendLine(string: String, newString: String): String {
        return string + "\n" + newString
    }

    /**
     * Formats one day using its own short name.
     */
    private fun appendOpenHours(string: String, openHours: OpenHours): String =
        appendOpenHoursDays(string, openHours, openHours.weekDay.shortName)

    /**
     * Appends a line "days open-breakFrom, breakTo-openTo" when breakFrom is not -1; otherwise, if
     * openFrom is 240 and openTo is 1680, the all-day string; otherwise "days openFrom-openTo".
     */
    private fun appendOpenHoursDays(string: String, openHours: OpenHours, days: String) =
        if (openHours.breakFrom != -1) appendLine(
            string, days + " " + formatTimeOfDay(openHours.openFrom) + "-" + formatTimeOfDay(openHours.breakFrom) + ", " +
                    formatTimeOfDay(openHours.breakTo) + "-" + formatTimeOfDay(openHours.openTo)
        ) else if (openHours.openFrom == 240 && openHours.openTo == 1680) {
            appendLine(string, "$days ${getString(R.string.open_all_day)}")
        } else appendLine(
            string, days + " " + formatTimeOfDay(openHours.openFrom) + "-" + formatTimeOfDay(openHours.openTo)
        )

    /**
     * Null text counts as not empty here, because null == 0 is false.
     */
    private fun isAddressEmpty() =
        binding.streetEditText.text?.length == 0 && binding.zipEditText.text?.length == 0 && binding.cityEditText.text?.length == 0

    /**
     * Concatenates the non-empty phone rows in order, e.g. rows "111" and "222" give "111,222".
     */
    private fun collectPhoneNumbers(): String {
        var phoneString = ""
        for (i in 0 until binding.phoneContainerLayout.childCount) {
            val view = binding.phoneContainerLayout.getChildAt(i)
            val numberField = view.findViewById<EditText>(R.id.editText)
            numberField.text?.let {
                if (it.isNotEmpty()) {
                    phoneString += it
                    // The separator is added after every entry except the last row.
                    if (i != binding.phoneContainerLayout.childCount - 1) phoneString += ","
                }
            }
        }
        return phoneString
    }

    /**
     * Only a successful crop with a result URI and an attached activity updates the logo; the
     * logoUri observer then redraws the picture.
     */
    private fun handleCropResult(data: Intent, resultCode: Int) {
        val result = CropImage.getActivityResult(data)
        if (resultCode == Activity.RESULT_OK) {
            val resultUri = result.uri
            if (activity != null && resultUri != null) {
                viewModel.setLogoUri(resultUri)
            }
        }
    }

    /**
     * Debounce: each call cancels the pending run and posts a new one 2000 ms out, so edits at t=0
     * and t=1.5 s give one run at t=3.5 s. Nothing is posted after a map pick or while
     * isAddressLoading is false.
     */
    private fun scheduleAutoSave() {
        if (!locationPicked && viewModel.isAddressLoading) {
            handler.removeCallbacks(autoSaveRunnable)
            handler.postDelayed(autoSaveRunnable, AUTO_SAVE_TIME)
        }
    }

    /**
     * Replaces the type adapter and listener for the given country, then selects the brewery's
     * stored type, or the first row when that type cannot be placed.
     */
    private fun initBreweryType(country: Country) {
        binding.breweryTypeSpinner.apply {
            adapter = DoubleRowAdapter(
                this.context, objects = BreweryType.typesForCountry(country),
                titleResourceId = R.string.brewery_type
            ) {
                getString(it.textResource)
            }
            setSpinnerItemListener {
                viewModel.brewery.value?.breweryType = (it as BreweryType).serverKey
            }
            // fromServerKey may get a null key when the brewery has no type yet.
            val breweryType = BreweryType.fromServerKey(viewModel.brewery.value?.breweryType)
            var position = (binding.breweryTypeSpinner.adapter as? DoubleRowAdapter<BreweryType>)
                ?.getPosition(breweryType) ?: 0
            binding.breweryTypeSpinner.setSelection(if (position > 0) position else 0)
        }
    }

    /**
     * Matches the brewery's country code against the loaded countries. With no match, or a null
     * code, the brewery types are not rebuilt and the spinner goes to row 0.
     */
    private fun selectCountry() {
        // Kotlin's String?.equals returns false for a null receiver and a non-null argument, so a
        // null code matches no country.
        val country =
            viewModel.countries.value?.firstOrNull { viewModel.brewery.value?.location?.countryCode.equals(it.isoCode) }
        country?.let { initBreweryType(it) }
        val position = country?.let { (binding.countrySpinner.adapter as DoubleRowAdapter<Country>).getPosition(country) } ?: 0
        binding.countrySpinner.setSelection(position)
    }

    /**
     * Splits on commas into one row per number; "111,222" gives two rows, and only the first
     * cannot be deleted.
     */
    private fun setPhoneFields(phone: String) {
        binding.phoneContainerLayout.removeAllViews()
        phone.split(",").forEachIndexed { index, phoneNumber ->
            addPhoneTextInput(phoneNumber, index != 0)
        }
    }

    /**
     * Parses the open-hours JSON list and appends one line per day or per run of days under the
     * heading string; null or empty JSON leaves just the heading.
     */
    private fun setOpeningHoursText(openHours: String?) {
        // Consecutive days with the same hours are joined into one day range
        var text = getString(R.string.brewery_opening_hours)
        openHours?.let { opens ->
            if (opens.isNotEmpty()) {
                // Gson needs the parameterized List<OpenHours> type to build the list elements as
                // OpenHours.
                val linesType = TypeToken.getParameterized(List::class.java, OpenHours::class.java).type
                val lines: List<OpenHours>? = Gson().fromJson(opens, linesType)
                lines?.let {
                    if (it.isNotEmpty()) {
                        // last is the start of the current run and firstDay, despite its name, is
                        // the latest day added to the run.
                        var last: OpenHours = it.first()
                        var firstDay: OpenHours? = null
                        for (openHour in it) {
                            // Entries equal to last are skipped, which covers the first element on
                            // the first pass.
                            if (openHour != last) {
                                // The day is joined to the run when its times match and its dayId
                                // is one more than the current run end. Mon(1) and Tue(2) at 10-18
                                // followed by Wed(3) at 12-20 give "Mon-Tue ..." and then "Wed
                                // ...".
                                if (openHour.timeEquals(last) && openHour.dayId.minus(1) == (firstDay ?: last).dayId) {
                                    firstDay = openHour
                                    continue
                                }
                                // A run that differs flushes the pending run as "start-end", or as
                                // a single day when nothing was joined, and then starts a new run
                                // at this entry.
                                text = firstDay?.let { first ->
                                    appendOpenHoursDays(
                                        text, last,
                                        last.weekDay.shortName + "-" + first.weekDay.shortName
                                    )
                                } ?: appendOpenHours(text, last)
                                firstDay = null
                                last = openHour
                            }
                        }
                        // The loop only flushes when a different entry arrives, so the final run
                        // is written here.
                        text = firstDay?.let { first ->
                            appendOpenHoursDays(
                                text,
                                last,
                                last.weekDay.shortName + "-" + first.weekDay.shortName
                            )
                        } ?: appendOpenHours(text, last)
                    }
                }
            }
        }
        binding.openHoursTextView.text = text
    }

    /**
     * Rebuilds the country adapter, then reselects the brewery's country, since the list may
     * arrive after or before the brewery.
     */
    private fun showCountries(countries: List<Country>) {
        binding.countrySpinner.apply {
            adapter = DoubleRowAdapter(
                this.context, objects = countries.toTypedArray(),
                titleResourceId = R.string.country
            ) {
                it.toString()
            }
            selectCountry()
        }
    }

    /**
     * The link stays visible while there are at most five rows; adding a sixth hides it.
     */
    private fun updateAddPhoneVisibility() {
        binding.addMorePhoneNumbersTextView.visibility =
            if (binding.phoneContainerLayout.childCount <= maxPhoneNumbers) View.VISIBLE else View.GONE
    }

    /**
     * Copies the brewery into every widget. setText triggers the listeners above, which write the
     * same values back into viewModel.brewery.
     */
    private fun showBrewery(brewery: BreweryEntity) {
        // The delete switch only appears for a brewery that has an id; a new brewery with no
        // country code asks the view model to detect a country instead.
        brewery.id?.let {
            binding.deleteSwitch.visibility = View.VISIBLE
            binding.deleteDescriptionTextView.visibility = View.VISIBLE
        } ?: run {
            if (brewery.location?.countryCode == null) {
                viewModel.loadCountry()
            }
        }
        binding.nameEditText.setText(brewery.name)
        binding.alternativeNameEditText.setText(brewery.shortName)
        binding.yearEditText.setText(brewery.established)
        binding.descriptionEditText.setText(brewery.description)

        binding.taproomSwitch.isChecked = brewery.taproom ?: true
        binding.streetEditText.setText(brewery.location?.streetAddress)
        binding.cityEditText.setText(brewery.location?.city)
        binding.zipEditText.setText(brewery.location?.postalCode)

        binding.emailEditText.setText(brewery.email)
        binding.websiteEditText.setText(brewery.website)
        binding.brewerEditText.setText(brewery.brewer)
        binding.ownerEditText.setText(brewery.owner)

        // Phone rows are rebuilt from the view model's current brewery rather than from the
        // argument.
        binding.phoneContainerLayout.removeAllViews()
        if (viewModel.brewery.value?.location?.phone.isNullOrEmpty()) {
            addPhoneTextInput("", false)
        } else {
            setPhoneFields(viewModel.brewery.value?.location?.phone!!)
        }

        brewery.logoUrl?.let {
            binding.breweryPictureImageView.loadImageWithOptions(it, roundCorners = true)
        }

        selectCountry()

        // After a map pick the view model's coordinates are reloaded instead of being reset to the
        // brewery's stored location.
        if (locationPicked) {
            viewModel.loadLatLng()
        } else {
            viewModel.updateLatLng(brewery.location?.latLng)
        }

        // The clone is stored only while isAddressLoading is false; setAddressLoading(true) at the
        // end stops later emissions from storing it again.
        if (!viewModel.isAddressLoading) {
            viewModel.setBrewery(brewery.clone() as BreweryEntity)
        }
        setOpeningHoursText(brewery.location?.openHours)
        // Runs last, so the setText calls above run before it sets the flag that scheduleAutoSave
        // checks.
        viewModel.setAddressLoading(true)
    }

    /**
     * Serializes the list back to JSON so it goes through the same formatting as the brewery's
     * stored open hours.
     */
    private fun showOpeningHoursList(it: List<OpenHours>?) {
        it?.let {
            val newOpenHours = Gson().toJson(it)
            setOpeningHoursText(newOpenHours)
        }

    }

    /**
     * A non-empty list shows the region spinner, and a choice stores the region id as a string and
     * schedules a coordinate reload; an empty or null list hides the spinner and clears the stored
     * region.
     */
    private fun showRegions(regions: List<RegionContainer>?) {
        if (!regions.isNullOrEmpty()) {
            binding.stateSpinner.visibility = View.VISIBLE
            binding.stateSpinner.apply {
                adapter = DoubleRowAdapter(
                    this.context, objects = regions.toTypedArray(),
                    titleResourceId = R.string.region
                ) {
                    it.region.name.toString()
                }
                setSpinnerItemListener {
                    viewModel.brewery.value?.location?.region = (it as RegionContainer).region.id.toString()
                    scheduleAutoSave()
                }
            }
        } else {
            binding.stateSpinner.visibility = View.GONE
            viewModel.brewery.value?.location?.run {
                region = null
            }
        }
    }

    /**
     * Driven by the logoUri observer, so both handleCropResult and any other setLogoUri call
     * redraw the picture.
     */
    private fun showPicture(logoUri: Uri?) {
        binding.breweryPictureImageView.loadImageRounded(logoUri, true)
    }

    /**
     * Opens the cropper with a fixed aspect ratio and a rectangular shape and no guidelines, and
     * the result comes back to this fragment.
     */
    private fun startCrop(photoUri: Uri?) {
        context?.let {
            CropImage.activity(photoUri)
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setFixAspectRatio(true)
                .start(it, this)
        }
    }

    /**
     * Uses the non-short-circuit Boolean and, so every validator runs and marks its own field even
     * after an earlier one fails.
     */
    private fun validateForm(): Boolean {
        var validForm = true
        scrolledToError = false
        for (i in 0 until binding.phoneContainerLayout.childCount) {
            val layout = binding.phoneContainerLayout.getChildAt(i)
            validForm = validForm and validatePatterns(layout.findViewById<TextInputLayout>(R.id.textInputLayout) to Patterns.PHONE)
        }
        // The required checks are name, brewery type, country, street and city, plus a location
        // taken from the view model's coordinates.
        validForm = validForm and
                validateRequiredFields(binding.nameInputLayout) and
                validateSpinners(binding.breweryTypeSpinner) and
                validateSpinners(binding.countrySpinner) and
                validateRequiredFields(binding.streetInputLayout, binding.cityInputLayout) and
                validateLocation(viewModel.latLng.value)

        return validForm and validatePatterns(
            binding.emailInputLayout to Patterns.EMAIL_ADDRESS,
            binding.websiteInputLayout to Patterns.WEB_URL
        )
    }

    /**
     * Confirming sends the deletion request; cancelling leaves the switch and form as they are.
     */
    private fun showDeleteDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.suggest_deletion)
            .setMessage(R.string.really_suggest_deletion)
            .setPositiveButton(R.string.send) { _, _ ->
                viewModel.sendDeleteBrewery()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * For an existing brewery, offers to open the represent screen before closing; without a
     * brewery argument or a context it finishes at once with RESULT_OK.
     */
    override fun finishScreen() {
        (arguments?.getSerializable("brewery") as? BreweryEntity)?.let { brewery ->
            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.brewery_suggest_title))
                    .setMessage(getString(R.string.brewery_suggest_message))
                    .setPositiveButton(R.string.represent_brewery) { _, _ ->
                        startActivity(Intent(it, RepresentActivity::class.java).apply {
                            putExtra("brewery_id", brewery.id!!.toLong())
                        })
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener {
                        // Dismissing the dialog in any way, including after the represent button,
                        // finishes with RESULT_OK.
                        finishWithResult()
                    }
                    .show()
            } ?: finishWithResult()
        } ?: finishWithResult()
    }

    private fun finishWithResult() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Both a long press on the map and a marker tap open the picker, and the map toolbar is turned
     * off.
     */
    private fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.setOnMapLongClickListener(::onMapLongClick)
        googleMap.setOnMarkerClickListener(::onMarkerClick)
        googleMap.uiSettings.setMapToolbarEnabled(false)
    }

    private fun onMapLongClick(latLng: LatLng) {
        openMapPicker()
    }

    private fun onMarkerClick(marker: Marker?): Boolean {
        // Marker clicks open the location picker and are consumed
        openMapPicker()
        return true
    }

    /**
     * Does nothing while the delete switch is checked; otherwise it opens the picker at the
     * current coordinates and handles its answer under LOCATION_REQUEST.
     */
    private fun openMapPicker() {
        if (context != null && binding.deleteSwitch?.isChecked != true) {
            context?.let {
                val intent = BreweryLocationActivity.createIntent(
                    it, viewModel.latLng.value, null,
                    getString(R.string.brewery_map_select), true
                )
                startActivityForResult(intent, LOCATION_REQUEST)
            }
            AnalyticsTracker.trackScreen("BreweryEditMap")
        }
    }

    /**
     * Does nothing without a context, a map or coordinates; otherwise it replaces the pin and
     * animates the camera to it.
     */
    private fun showLocationMarker(latLng: LatLng?) {
        val ctx = context ?: return
        if (latLng != null) {
            val map = googleMap ?: return
            marker?.remove()
            marker = map.addMarker(
                MarkerOptions().icon(
                    BitmapDescriptorFactory.fromBitmap(
                        vectorToBitmap(
                            ctx, R.drawable.pin_unvisited
                        )
                    )
                ).position(latLng)
            )
            // When both latitude and longitude are 0.0 the camera uses zoom 0, otherwise zoom 16.
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng,
                    if (latLng.latitude == 0.0 && latLng.longitude == 0.0) 0f else 16f
                )
            )
        }
    }

    /**
     * Handler() takes the current thread's Looper, here the main thread that creates the fragment,
     * so runAutoSave runs on the UI thread.
     */
    private val handler = Handler()
    /**
     * scheduleAutoSave needs a single shared instance, since removeCallbacks only cancels that
     * exact Runnable.
     */
    private val autoSaveRunnable = Runnable { runAutoSave() }

    /**
     * The delayed step reloads coordinates through the view model from the address already written
     * into the brewery.
     */
    private fun runAutoSave() {
        viewModel.loadLatLng()
    }

    /**
     * A touch-up whose raw x is within the end drawable's width of the field's right edge removes
     * the whole row, updates the stored phones and reports the touch as handled. Rows without that
     * drawable ignore touches.
     */
    private fun onPhoneFieldTouch(parent: View, view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && view is EditText && view.compoundDrawables.getOrNull(2) != null
            && event.rawX >=
            view.right - view.compoundDrawables[2].bounds.width()
        ) {
            binding.phoneContainerLayout.removeView(parent)
            viewModel.brewery.value?.location?.phone = collectPhoneNumbers()
            updateAddPhoneVisibility()
            return true
        }
        return false
    }

    /**
     * Adds an empty, deletable row.
     */
    private fun onAddPhoneClickedInternal() {
        addPhoneTextInput()
        updateAddPhoneVisibility()
    }
}
