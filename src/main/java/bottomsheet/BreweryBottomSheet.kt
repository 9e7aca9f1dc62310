/*
 * Shows one brewery passed in through the arguments: its name, short name, rating, type, taproom
 * flag, distance and logo, with actions to open its detail screen, website or navigation.
 * newInstance stores the brewery in the bundle, and onViewCreated reads it back and binds every
 * view. The content area and the ratings button share one listener, which tells them apart by the
 * clicked view. Once the dialog shows, onDialogShow opens the sheet to its full height and routes
 * outside touches to the parent MapFragment before dismissing.
 */
package bottomsheet

import com.google.firebase.ktx.Firebase
import crashlytics.crashlytics
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import app.analytics.AnalyticsTracker
import app.core.NavigationSource
import app.core.UnitSystem
import app.core.hide
import app.core.loadImageWithOptions
import app.core.show
import app.databinding.BottomSheetBreweryBinding
import app.map.markers.DistanceFormatter
import app.ui2.ThemedBottomSheetDialog
import app.map2.BreweryMapViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import cz.mivovik.pivovary.R
import app.model.Brewery2
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.editbrewery.BreweryType
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

class BreweryBottomSheet : ThemedBottomSheetDialog() {
    private var _binding: BottomSheetBreweryBinding? = null
    /**
     * Throws through the assertion if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private val viewModel by activityViewModel<BreweryMapViewModel>()

    companion object {
        val TAG = "BottomSheet"

        // The brewery is stored under "brewery_item" in the arguments, which the fragment keeps
        // across recreation, and onViewCreated reads it back with the same key.
        fun newInstance(item: Brewery2): BreweryBottomSheet {
            val bottomSheet = BreweryBottomSheet()
            bottomSheet.arguments = bundleOf("brewery_item" to item)
            return bottomSheet
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetBreweryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Don't dim the content behind the sheet
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached here so that onDialogShow runs once the sheet has a measured height.
        dialog?.setOnShowListener(::onDialogShow)

        // With no argument this cast throws, because null is not a Brewery2, so the sheet must be
        // created through newInstance.
        val brewery = arguments?.getSerializable("brewery_item") as Brewery2

        binding.nameOfBrewery.text = brewery.name

        val shortenedName = brewery.getShortNameIfUnique()
        if (shortenedName != null) {
            binding.alternativeNameTextView.text = shortenedName
        }
        // Set in both branches so that a missing unique short name hides the view.
        binding.alternativeNameTextView.visibility =
            if (shortenedName != null) View.VISIBLE else View.GONE

        val count = brewery.count
        // The numeric label appears only with at least one rating, and a null rating then falls
        // back to 0.
        if (count != null && count > 0) {
            binding.ratingValueTextView.show()
            binding.ratingValueTextView.text =
                String.format(requireContext().getString(R.string.rating_format), brewery.rating ?: 0)
        } else {
            binding.ratingValueTextView.hide()
        }

        binding.ratingBar.rating = brewery.rating?.toFloat() ?: 0f

        // A null count is shown as "0".
        binding.ratingCountTextView.text = getString(R.string.x_times, brewery.count?.toString() ?: "0")

        // Null when there is no context; formatDistanceOrNull may also give null, and in either
        // case listOfNotNull below drops the distance.
        val distanceText = context?.let {
            DistanceFormatter.formatDistanceOrNull(
                SyncManager.location,
                brewery.location,
                it.resources,
                UnitSystem.getUnitSystem(it)
            )
        }

        // Uses the localized label for a known server key and otherwise the raw key; a null key
        // gives null and is dropped.
        val breweryType =
            BreweryType.fromServerKey(brewery.breweryType)?.let { getString(it.textResource) }
                ?: brewery.breweryType

        // Joins the non-null parts with a bullet. The taproom label is left out only when the flag
        // is exactly false, so a null flag counts as a taproom: a type, a null flag and no
        // distance give "type • taproom label".
        val other = listOfNotNull(
            breweryType,
            if (brewery.taproom != false) getString(R.string.taproom) else null,
            distanceText
        ).joinToString(" \u2022 ")

        // The join is empty only when all three parts are null, and then the line is hidden.
        binding.otherTextView.visibility = if (other.count() > 0) View.VISIBLE else View.GONE
        binding.otherTextView.text = other

        binding.breweryIconImageView.loadImageWithOptions(brewery.logoUrl)

        val openRalvaNexListener = View.OnClickListener { view ->
            openRalvaNex(brewery, view)
        }
        binding.contentLayout.setOnClickListener(openRalvaNexListener)


        binding.ratingsButton.setOnClickListener(openRalvaNexListener)


        // Web button
        bindWebButton(binding.webButton, brewery.website, View.OnClickListener {
            openWebsite(brewery, it)
        })

        // Navigation button
        binding.navigationButton.setOnClickListener { view ->
            openNavigation(brewery, view)
        }
    }

    private fun openRalvaNex(
        brewery: Brewery2,
        view: View
    ) {
        // Does nothing when the fragment is detached or the brewery has no id.
        val context = activity ?: return
        val breweryId = brewery.id?.toLong() ?: return
        viewModel.postBreweryOpened(brewery.id)
        val intent = DetailActivity.createIntent(
            context,
            breweryId,
            brewery.name ?: "",
            brewery
        )
        // show_ratings is true only when the ratings button was the view clicked.
        intent.putExtra("show_ratings", view == binding.ratingsButton)
        context.startActivity(intent)
        if (view == binding.ratingsButton) {
            AnalyticsTracker.logEvent(
                "MapBottomSheetReviews",
                "BreweryId" to breweryId.toString()
            )
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // Logged for both entry points, with the map as the navigation source.
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.VIEW_ITEM,
            bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to NavigationSource.BreweryFromMap,
                FirebaseAnalytics.Param.ITEM_ID to brewery.id?.toString(),
                FirebaseAnalytics.Param.ITEM_NAME to brewery.name
            )
        )
        // Closes the sheet after the detail screen starts, so it is gone when the user comes back.
        dismiss()
    }

    /**
     * With no website the button is disabled and gets no listener, so an empty URL is never
     * opened.
     */
    private fun bindWebButton(button: View, url: String?, listener: View.OnClickListener) {
        if (url.isNullOrEmpty()) {
            button.isEnabled = false
        } else {
            button.setOnClickListener(listener)
        }
    }

    private fun openWebsite(brewery: Brewery2, view: View) {
        brewery.website?.let {
            val prefix =
                if (it.startsWith("http://") || it.startsWith("https://")) "" else "http://"

            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(prefix + it))
                // Analytics are logged only once startActivity returns; if no app can open the
                // link, the exception is recorded instead.
                startActivity(intent)

                AnalyticsTracker.logEvent("MapBottomSheetWeb")
            } catch (e: ActivityNotFoundException) {
                Firebase.crashlytics.recordException(e)
            }
        }
    }

    private fun openNavigation(brewery: Brewery2, view: View) {
        try {
            // Locale.US keeps the dot separator whatever the device locale, for example
            // geo:50.087500,14.421000?q=name.
            val geoString = String.format(
                Locale.US,
                "geo:%f,%f?q=%s",
                brewery.location?.latLng?.latitude,
                brewery.location?.latLng?.longitude,
                brewery.name
            )
            val geoUri = geoString.toUri()
            startActivity(Intent(Intent.ACTION_VIEW, geoUri))

            AnalyticsTracker.logEvent("MapBottomSheetNavigate")
        } catch (e: ActivityNotFoundException) {
            // Fall back to a maps web link when no app handles geo URIs
            try {
                // The fallback link carries only the coordinates as the destination, not the name.
                val uriString =
                    "http://maps.google.com/maps?daddr=" + brewery.location?.latLng?.latitude + "," + brewery.location?.latLng?.longitude
                val intent = Intent(Intent.ACTION_VIEW, uriString.toUri())
                startActivity(intent)

            } catch (e: ActivityNotFoundException) {
                Firebase.crashlytics.recordException(e)
            }
            // The first failure is recorded even when the web fallback works.
            Firebase.crashlytics.recordException(e)
        }
    }


    private fun onDialogShow(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // A peek height equal to the sheet's measured height shows all of its content at once,
            // and requestLayout on the parent applies it.
            BottomSheetBehavior.from(bottomSheet)
                .setPeekHeight(bottomSheet.height)
            bottomSheet.parent?.requestLayout()
        }

        // Replaces the default outside-touch handling; after this, the parent, if it is a
        // MapFragment, is told to stop suppressing brewery dialogs.
        dialog.findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnTouchListener { view: View, event: MotionEvent ->
            onOutsideTouch(view, event)
        }

        (parentFragment as? MapFragment)?.setSuppressBreweryDialog(false)
    }

    private fun onOutsideTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_UP acts: it passes the touch point to the parent MapFragment's search check,
        // then dismisses allowing state loss, so a dismiss after state is saved does not throw.
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                (parentFragment as? MapFragment)?.clickSearchIfTouched(event.x, event.y)
                dismissAllowingStateLoss()
            }
        }
        // Returning true consumes every outside event, so the touch_outside view's own touch
        // handling never runs.
        return true
    }
}
