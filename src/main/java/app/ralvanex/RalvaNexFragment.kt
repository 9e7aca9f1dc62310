/*
 * Shows one brewery's overview page: name, description, category line, contacts, phone numbers,
 * opening hours, a small map, the rating summary, the user's own rating or a prompt to post one,
 * and other users' comments. Data comes from the activity-scoped RalvaNexViewModel, whose LiveData
 * is observed in onViewCreated before the loads start, so each observer rebinds its part of the
 * layout when a value arrives. The brewery, the comments and the map can each arrive in any order,
 * so the fields brewery, map, hasOwnRating and initialLoadDone link these callbacks. For example,
 * showOnMap runs both when the brewery loads and when the map becomes ready. In non-scrollable
 * mode the page embeds a live MapView and ignores touches for one second; scrollable mode hides
 * the map and the "show all" button. Changes to ratings, visits and favourites are reported to the
 * hosting activity by putting flags on the view model's shareIntent and setting it as the activity
 * result.
 */
package app.ralvanex

import app.analytics.AnalyticsTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.api.response.RatingResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.maps.android.clustering.ClusterManager
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.domain.models.item.BreweryClusterItem
import cz.mivovik.pivovary.domain.models.item.OpenHours
import cz.mivovik.pivovary.view.adapter.FragmentTitleAdapter
import cz.mivovik.pivovary.view.custom.ClickableTextView
import cz.mivovik.pivovary.view.custom.CommentRatingView
import cz.mivovik.pivovary.view.custom.YourRatingView
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.detail.RatingChangeListener
import cz.mivovik.pivovary.view.ui.detail.map.BreweryLocationActivity
import cz.mivovik.pivovary.view.ui.editbrewery.BreweryType
import cz.mivovik.pivovary.view.ui.editbrewery.EditBreweryActivity
import cz.mivovik.pivovary.view.ui.gallery.GalleryActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel
import cz.mivovik.pivovary.view.ui.postrating.PostRatingActivity
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingAdapter
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingListViewModel
import app.databinding.FragmentOverviewBinding
import app.map.markers.BreweryClusterRenderer
import app.map.markers.DistanceFormatter
import bottomsheet.MapFragment
import app.model.Brewery2
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import app.rating.model.RatingWrapper
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Result
import app.ui2.FeedbackDialogHelper
import app.ui2.LoginPromptView
import app.core.AppPreferences
import app.core.ItemPopupMenu
import app.core.UnitSystem
import app.core.hide
import app.core.isNetworkAvailable
import app.core.loadImageFromUrl
import app.core.loadImageWithOptions
import app.core.setOnClick
import app.core.show
import app.core.showSnackbar
import app.core.withThird
import ralvanex.RalvaNexViewModel

class RalvaNexFragment : Fragment(), OnMapReadyCallback, RatingChangeListener {

    /**
     * Holds the view binding; the binding getter below throws if this is read before onCreateView
     * has set it.
     */
    private var _binding: FragmentOverviewBinding? = null

    /**
     * Set in onAttach only when the parent fragment implements the listener, and cleared in
     * onDetach; the "show all" button calls it with position.
     */
    internal var pageListener: FragmentTitleAdapter.SwitchPageListener? = null
        private set

    /**
     * Read from the "brewery_id" argument in onCreate; it is also the parameter used to create
     * mainViewModel.
     */
    private var breweryId: Long? = null
    /**
     * The last non-null brewery received from the view model; showComments, onMapReady and the
     * rating delete flow use it, and it stays null until the first load.
     */
    private var brewery: Brewery2? = null
    /**
     * Whether the description is currently expanded; the description click handler flips it after
     * each animation starts.
     */
    private var expanded: Boolean = false

    /**
     * Page index passed to pageListener.onSwichPage; it survives recreation through
     * onSaveInstanceState and onViewStateRestored.
     */
    var position: Int = 0

    private val binding: FragmentOverviewBinding
        get() = _binding!!

    /**
     * Shared with the activity, so other fragments of the same activity see the same brewery and
     * comments. The parametersOf lambda reads breweryId when the view model is first accessed, and
     * onCreate does that only after it has set breweryId.
     */
    private val mainViewModel: RalvaNexViewModel by activityViewModel { parametersOf(breweryId) }

    /**
     * Activity-scoped as well; it handles liking, unliking and deleting ratings, and it refreshes
     * the rating list after a delete.
     */
    private val ratingListViewModel: RatingListViewModel by activityViewModel()

    /**
     * Resolved from Koin when the fragment is constructed; it supplies the logged-in profile shown
     * in the post-rating prompt.
     */
    private val userStore: AppPreferences = get()

    /**
     * Stays null until onMapReady runs, so showOnMap and moveCameraToBrewery do nothing on the map
     * before that.
     */
    private var map: GoogleMap? = null

    companion object {
        /**
         * scrollable=true turns off the embedded map, the touch blocker and the "show all" button;
         * the id becomes breweryId in onCreate.
         */
        fun newInstance(id: Long, scrollable: Boolean = false) = RalvaNexFragment().apply {
            arguments = bundleOf(
                "brewery_id" to id,
                "scrollable" to scrollable
            )
        }
    }

    /**
     * Animates a TextView between its current height and the height it would have with maxLines.
     * It measures the view at its current width with unbounded height to get the end value, then
     * animates maxHeight from the start value to that end value.
     */
    private fun animateTextExpand(textView: TextView, maxLines: Int, duration: Int) {
        val targetHeightStart = textView.measuredHeight
        // Setting the new line limit before measuring is what makes the second measure report the
        // height for that limit.
        textView.maxLines = maxLines
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(textView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeightEnd = textView.measuredHeight
        // TextView.setMaxHeight switches the view from a line limit to a pixel limit. For example,
        // expanding from 6 to 1000 lines animates maxHeight from the 6-line pixel height up to the
        // full text height.
        val animation = ObjectAnimator.ofInt(textView, "maxHeight", targetHeightStart, targetHeightEnd)
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Once the animation reaches the target, the line limit is applied again so the
                // view returns from a pixel cap to a line cap.
                if (textView.maxHeight == targetHeightEnd) {
                    textView.maxLines = maxLines
                }
            }
        })
        animation.setDuration(duration.toLong()).start()
    }

    /**
     * Rebuilds the list of other users' comments from scratch on every delivery. The first entry
     * also decides what the "your rating" area shows. If that entry is the user's own rating, it
     * appears only there: it is skipped from the list and hasOwnRating is set. A null list only
     * clears the container.
     */
    private fun showComments(comments: List<RatingWrapper>?) {
        binding.contentContainer.ratingsContainerLinearLayout.removeAllViews()
        comments?.let {
            // An empty list means nobody has rated yet, so the prompt to post a rating is shown if
            // the brewery has already loaded.
            if (it.isEmpty()) {
                brewery?.let { b -> bindPostRatingView(b) }
            }
            for ((index, comment) in it.withIndex()) {
                if (index == 0) {
                    bindYourRating(comment)
                    if (comment.isMine) {
                        hasOwnRating = true
                        continue
                    }
                }
                val commentView = YourRatingView(requireContext(), null)
                commentView.bindRating(comment, null)
                // The last row drops its divider. For three comments that is index 2, whether or
                // not index 0 was skipped as the user's own.
                if (index == it.size - 1) {
                    commentView.findViewById<View>(R.id.divider).visibility = View.GONE
                }
                // Each comment row gets its own popup, anchored to the row's overflow icon;
                // reporting needs the rating's id, so rows without a rating do nothing on click.
                val popup = ItemPopupMenu(commentView.context, commentView.binding.commentView.binding.overflowImageView)
                commentView.binding.commentView.binding.overflowImageView
                    .setOnClick { clickedView ->
                        val rating = comment.rating
                        if (rating != null) {
                            popup.showReportMenu {
                                startActivity(ReportProblemActivity.createIntent(clickedView.context, ReportViewModel.ReportSubject.COMMENT, rating.id))
                                AnalyticsTracker.logEvent("ReviewReport")
                            }
                        }
                    }
                bindRatingLike(comment, commentView)
                binding.contentContainer.ratingsContainerLinearLayout.addView(commentView)
            }
        }
    }

    /**
     * The five star counts go into an array in order one to five, so index 0 holds the one-star
     * total and index 4 the five-star total.
     */
    private fun showRatingSummary(rating: RatingResponse) {
        val totals = intArrayOf(
            rating.one,
            rating.two,
            rating.three,
            rating.four,
            rating.five
        )
        binding.contentContainer.totalRatingView.setRatings(totals)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a parent that implements SwitchPageListener is kept; in any other host,
        // pageListener stays null and "show all" does nothing.
        if (parentFragment is FragmentTitleAdapter.SwitchPageListener) {
            pageListener = parentFragment as FragmentTitleAdapter.SwitchPageListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns 0 when the key is missing, so breweryId is null only when there are no
        // arguments at all; the view model then gets 0L.
        breweryId = arguments?.getLong("brewery_id")
        mainViewModel.breweryId = breweryId ?: 0L
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOverviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        pageListener = null
    }

    override fun onDestroyView() {
        // Only the non-scrollable mode created the MapView in setupMapView, so only that mode
        // pauses and destroys it here, before the views are released.
        if (arguments?.getBoolean("scrollable") != true) {
            binding.contentContainer.mapView.onPause()
            binding.contentContainer.mapView.onDestroy()
        }
        super.onDestroyView()
    }

    /**
     * Styles the map, installs the cluster manager used by moveCameraToBrewery, and then, if the
     * brewery arrived first, places it on the map.
     */
    override fun onMapReady(map: GoogleMap?) {
        map?.let {
            context?.let { packageContext ->
                with (it) {
                    setMapStyle(MapStyleOptions.loadRawResourceStyle(packageContext, R.raw.map_style))
                    // A marker tap opens the full location screen, and onMapClick returns true so
                    // the map does not also run its default marker handling.
                    setOnMarkerClickListener { onMapClick(packageContext) }
                    val clusterManager = ClusterManager<BreweryClusterItem>(packageContext, it)
                    // The cluster manager is stored on the shared view model; moveCameraToBrewery
                    // later adds the brewery as its single item.
                    mainViewModel.clusterManager = clusterManager
                    mainViewModel.clusterManager?.let { manager ->
                        manager.setRenderer(BreweryClusterRenderer(packageContext, it, manager, true))
                    }
                }
            }
            it.uiSettings.setMapToolbarEnabled(false)
        }
        this.map = map
        // Covers the case where the brewery loaded before the map was ready; in the opposite
        // order, onBreweryLoaded calls showOnMap itself.
        brewery?.let { showOnMap(it) }
    }

    /**
     * Mirrors a like change made on another page into the matching row here. Other users' ratings
     * are found by rating id in the current comment list. The user's own rating lives in the
     * separate ratingContainer, at child 0.
     */
    override fun ratingChanged(comment: RatingWrapper, isLiked: Boolean) {
        mainViewModel.comments.value?.let {
            if (!comment.isMine) {
                val indexedValue = it.withIndex().find { item -> item.value.rating?.id == comment.rating?.id } ?: return
                val index = indexedValue.index
                // With comments [mine, A, B], a change to B is found at list index 2 and updated
                // at child index 2 - 1 = 1.
                val clickedMine = if (it.firstOrNull()?.isMine == true) 1 else 0
                // The child index is the list index shifted down by one when the first entry is
                // the user's own, matching the skip in showComments.
                val commentView = (binding.contentContainer.ratingsContainerLinearLayout.getChildAt(index + -clickedMine) as YourRatingView?)?.findViewById<CommentRatingView>(R.id.commentView) ?: return
                commentView.isLiked = comment.isLikedByMe
                commentView.numberOfLikes = comment.likesCount
            } else {
                val yourRatingView = binding.contentContainer.ratingContainer.getChildAt(0) as? YourRatingView ?: return
                val commentView = yourRatingView.findViewById<CommentRatingView>(R.id.commentView)
                commentView.isLiked = comment.isLikedByMe
                commentView.numberOfLikes = comment.likesCount
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("extra_position_to_switch", position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches are blocked for a moment unless the fragment is scrollable
        if (arguments?.getBoolean("scrollable") != true) {
            binding.scrollView
                .setOnTouchListener { v, event -> consumeTouch(v, event) }
            // After one second the listener is removed and the scroll view takes touches normally
            // again.
            Handler(Looper.getMainLooper()).postDelayed({ clearTouchBlocker() }, 1000)
        }
        // The map is set up before the observers are attached, so a brewery delivered straight
        // away can already point it at its location.
        configureMapVisibility()
        mainViewModel.brewery.observe(viewLifecycleOwner) { b -> onBreweryLoaded(b) }
        mainViewModel.ratingStatus.observe(viewLifecycleOwner) { l -> onLoadingChanged(l) }
        mainViewModel.ratingData.observe(viewLifecycleOwner) { rr -> onRatingSummaryChanged(rr) }
        mainViewModel.comments.observe(viewLifecycleOwner) { c -> onCommentsChanged(c) }
        mainViewModel.visitState.observe(viewLifecycleOwner) { vs -> onVisitedStateChanged(vs) }
        mainViewModel.liked.observe(viewLifecycleOwner) { b -> onFavoriteChanged(b) }
        mainViewModel.visitedCount.observe(viewLifecycleOwner) { c -> onRatingCountChanged(c) }
        // The four loads start only after every observer is registered, so no result they post is
        // missed.
        mainViewModel.loadBrewery()
        mainViewModel.loadPhotos()
        mainViewModel.loadComments()
        mainViewModel.loadRating()
    }

    /**
     * Returning true consumes every touch on the scroll view while this listener is set.
     */
    private fun consumeTouch(view: View, event: MotionEvent): Boolean = true

    private fun clearTouchBlocker() {
        binding.scrollView
            .setOnTouchListener(null)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            position = it.getInt("extra_position_to_switch", 0)
        }
    }

    /**
     * Separates the first comments delivery from later ones; see onCommentsChanged.
     */
    private var initialLoadDone = false

    /**
     * Binds the header and contact section. Contacts and phone numbers are set up only when the
     * brewery has a location, so a brewery without one keeps the layout's default rows and
     * listeners.
     */
    private fun setupBrewery(brewery: Brewery2) {
        binding.contentContainer.breweryNameTextView.text = brewery.name
        val shortNameIfUnique = brewery.getShortNameIfUnique()
        if (shortNameIfUnique != null) {
            binding.contentContainer.alternativeNameTextView.text = shortNameIfUnique
        }
        // The alternative name is shown only when getShortNameIfUnique returns a value; otherwise
        // the view is hidden and keeps whatever text it had.
        binding.contentContainer.alternativeNameTextView.isVisible = shortNameIfUnique != null

        if (TextUtils.isEmpty(brewery.description)) {
            binding.contentContainer.breweryDescription.visibility = View.GONE
        } else {
            binding.contentContainer.breweryDescription.visibility = View.VISIBLE
            binding.contentContainer.breweryDescription.text = brewery.description
            binding.contentContainer.breweryDescription.setOnClick {
                // A collapsed description (expanded == false) grows to 1000 lines, in effect
                // unlimited; an expanded one shrinks back to 6.
                val maxLines = if (expanded) 6 else 1000
                animateTextExpand(binding.contentContainer.breweryDescription,
                    maxLines, 250)
                expanded = !expanded
            }
        }

        // The distance needs a context for resources and the user's unit system; without a
        // context, or when the formatter returns null, it is dropped from the line.
        val distance = context?.let {
            DistanceFormatter.formatDistanceOrNull(
                SyncManager.location,
                brewery.location,
                it.resources,
                UnitSystem.getUnitSystem(it)
            )
        }
        // A known server key is shown with its localized label; an unknown key is shown as the raw
        // key string.
        val category = BreweryType.fromServerKey(brewery.breweryType)?.textResource?.let {
            getString(it)
        } ?: brewery.breweryType
        // Nulls are dropped before joining. For example, a known type, a taproom and a distance
        // give three parts joined by " • ". A taproom value of null counts as a taproom here; only
        // false leaves it out.
        val categoryString = listOfNotNull(
            category,
            if (brewery.taproom != false) getString(R.string.taproom) else null,
            distance
        )
            .joinToString(" • ")
        binding.contentContainer.otherTextView.apply {
            // When all three parts are null, the joined string is empty and the line is hidden.
            isVisible = categoryString.isNotEmpty()
            text = categoryString
        }
        binding.contentContainer.breweryLogo.loadImageWithOptions(brewery.logoUrl)
        brewery.location?.let {
            binding.contentContainer.breweryLocationTextView.setTitle(brewery.name)
            binding.contentContainer.breweryLocationTextView.setText(it.getAddressString(false, true))
            binding.contentContainer.webTextView.setTitle(brewery.website)
            binding.contentContainer.emailTextView.setTitle(brewery.email)

            // A missing email is passed on as an empty string.
            setupContactButtons(brewery, brewery.email ?: "")
            setupPhoneNumbers(it.phone ?: "")
        }
    }

    /**
     * Replaces the "your rating" area with a prompt to post a rating. When a profile is stored,
     * the prompt shows that profile's name and avatar, and when nobody is logged in the button is
     * relabelled as a login button. onBreweryLoaded, showComments, bindYourRating and the delete
     * flow all call this.
     */
    private fun bindPostRatingView(brewery: Brewery2) {
        binding.contentContainer.ratingContainer.removeAllViews()
        val postRatingView = LoginPromptView(context, null)

        val username = userStore.userProfile

        username?.let {
            postRatingView.findViewById<TextView>(R.id.usernameTextView).text = it.username
            postRatingView.findViewById<ImageView>(R.id.imageView).loadImageFromUrl(it.avatar)
        }

        postRatingView.findViewById<View>(R.id.giveRatingButton).setOnClick {
            // A logged-out user goes to sign-up instead of the rating screen.
            if (!mainViewModel.isLoggedIn()) {
                // The login check is made on each click rather than once at binding, so a user who
                // logs in later goes straight to the rating screen.
                SignUpActivity.requireLogin(
                    parentFragment, askConfirmation = false
                )
                return@setOnClick
            }

            if (context == null || breweryId == null) return@setOnClick

            val intent = PostRatingActivity.createIntent(
                requireContext(),
                breweryId!!,
                brewery.name
            )
            // The rating screen is started through the parent fragment with request code 100, the
            // same code used by showRateDialog.
            parentFragment?.startActivityForResult(
                intent,
                100
            )
        }

        if (!mainViewModel.isLoggedIn()) {
            postRatingView.setUserNotLogged(resources)
            postRatingView.findViewById<Button>(R.id.giveRatingButton).text = getString(R.string.login_button_submit)
        }

        binding.contentContainer.ratingContainer.addView(postRatingView)
    }

    /**
     * Replaces the "your rating" area with the user's own rating. Its overflow menu offers
     * editing, which reopens the rating screen prefilled with request code 106, and deletion after
     * a confirmation dialog.
     */
    private fun bindOwnComment(comment: RatingWrapper) {
        binding.contentContainer.ratingContainer.removeAllViews()
        val yourRatingView = YourRatingView(requireContext(), null)
        yourRatingView.bindRating(comment, getString(R.string.your_rating))
        yourRatingView.findViewById<View>(R.id.divider).visibility = View.GONE
        val popup = ItemPopupMenu(yourRatingView.context, yourRatingView.findViewById<CommentRatingView>(R.id.commentView).findViewById<View>(R.id.overflowImageView))
        yourRatingView
            .findViewById<CommentRatingView>(R.id.commentView).findViewById<View>(R.id.overflowImageView)
            .setOnClick { clickedView ->
                popup.showRatingMenu({
                    val rating = comment.rating ?: return@showRatingMenu
                    val intent = PostRatingActivity.createUpdateIntent(
                        clickedView.context,
                        mainViewModel.brewery.value?.name ?: "",
                        rating.breweryId ?: 0L,
                        rating.ratingIndex,
                        rating.comment,
                        ArrayList(rating.photos),
                        0
                    )
                    // Comments are reloaded before the edit screen opens; onActivityResult reloads
                    // them again once an edit returns RESULT_OK.
                    mainViewModel.loadComments()
                    parentFragment?.startActivityForResult(intent, 106)
                }, {
                    MaterialAlertDialogBuilder(requireContext())
                            .setTitle(R.string.delete)
                            .setMessage(R.string.delete_rating_hint)
                            .setNegativeButton(R.string.cancel) { _, _ ->

                            }
                            .setPositiveButton(R.string.delete) { _, _ ->
                                val rating = comment.rating
                                // The callback gets an HTTP-style status code. Only 201 changes
                                // state here: 401 and 403 show a generic error, 500 shows the
                                // no-connection message, and any other code does nothing.
                                ratingListViewModel.deleteRating(rating?.id) { code ->
                                    when (code) {
                                        201 -> {
                                            // After a successful delete, the area goes back to the
                                            // post prompt, hasOwnRating is cleared so the rate
                                            // dialog can appear again, and the caller is flagged
                                            // to refresh its ratings.
                                            brewery?.let { b -> bindPostRatingView(b) }
                                            ratingListViewModel.refresh()
                                            hasOwnRating = false
                                            mainViewModel.loadComments()
                                            mainViewModel.shareIntent.putExtra("detail_return_refresh_rating", true)
                                            activity?.setResult(Activity.RESULT_OK, mainViewModel.shareIntent)
                                        }
                                        401, 403 -> binding.contentContainer.root.showSnackbar(getString(R.string.error_generic))
                                        500 -> binding.contentContainer.root.showSnackbar(getString(R.string.no_internet_connection))
                                    }
                                }
                            }
                            .show()
                })
            }
        bindRatingLike(comment, yourRatingView)
        binding.contentContainer.ratingContainer.addView(yourRatingView)
    }

    /**
     * Called only for the first comment in the list: the user's own rating gets the editable view,
     * and anything else keeps the prompt to post one.
     */
    private fun bindYourRating(myRating: RatingWrapper) {
        if (myRating.isMine) {
            bindOwnComment(myRating)
        } else {
            brewery?.let { bindPostRatingView(it) }
        }
    }

    /**
     * The listener is reattached after every programmatic change to the checkbox. onBreweryLoaded
     * and onVisitedStateChanged detach it first, so setting isChecked in code does not start a
     * visit request.
     */
    private fun bindVisitedCheckbox() {
        binding.contentContainer.visitedCheckBox.setOnCheckedChangeListener { b, c ->
            onVisitedChanged(b, c)
        }
    }

    /**
     * Handles a user toggling the checkbox. If the user is logged out or offline, the view model's
     * visited state is set back to the opposite of the new value and nothing is sent. Otherwise
     * the visit or unvisit is sent, the label colour follows the new state, and a map parent is
     * told.
     */
    private fun onVisitedChanged(button: CompoundButton, isVisited: Boolean) {
        if (!mainViewModel.isLoggedIn()) {
            SignUpActivity.requireLogin(
                parentFragment,
                R.string.login_required_description_brewery_visit
            )
            mainViewModel.setVisited(!isVisited)
            return
        }

        context?.let {
            if (!it.isNetworkAvailable()) {
                view?.showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
                mainViewModel.setVisited(!isVisited)
                return
            }

            if (isVisited) {
                mainViewModel.visit()
                // Checking the box also offers to rate the brewery, unless the user already has a
                // rating (see showRateDialog).
                showRateDialog()
            } else {
                mainViewModel.unvisit()
            }

            button.setTextColor(
                ContextCompat.getColor(
                    it,
                    if (isVisited) R.color.colorPrimary else R.color.textSecondary
                )
            )
            // Unlike the other handlers, this one uses breweryId!!, so it needs a non-null id
            // whenever the parent is a MapFragment.
            if (parentFragment is MapFragment) {
                (parentFragment as MapFragment).setBreweryVisited(breweryId!!, isVisited)
            }
        }
    }

    /**
     * Asks after a visit whether to rate now. It returns at once when an own rating is already
     * shown, and the dialog cannot be dismissed by back or an outside tap, only by one of its two
     * buttons.
     */
    private fun showRateDialog() {
        if (hasOwnRating) return

        context?.let {
            AlertDialog.Builder(it)
                    .setTitle(R.string.rate_brewery_title)
                    .setPositiveButton(R.string.rate_brewery_short) { _, _ ->
                        val breweryId = mainViewModel.breweryId
                        val intent = PostRatingActivity.createIntent(
                            it,
                            breweryId,
                            mainViewModel.brewery.value?.name
                        )
                        parentFragment?.startActivityForResult(
                            intent,
                            100
                        )
                    }
                    .setNegativeButton(R.string.not_now, null)
                    .setCancelable(false)
                    .show()
        }
    }

    /**
     * Wires the contact rows. The location row and the map share one listener that opens the
     * location screen; "show all" asks the parent pager to switch to this fragment's position.
     */
    private fun setupContactButtons(brewery: Brewery2, email: String) {
        val clickListener = View.OnClickListener {
            onLocationClick(brewery, it)
        }
        binding.contentContainer.breweryLocationTextView.setViewClickListener(clickListener)
        binding.contentContainer.mapView.setOnClickListener(clickListener)
        binding.contentContainer.webTextView.setViewClickListener {
            onWebsiteClick(brewery, it)
        }
        binding.contentContainer.emailTextView.setViewClickListener {
            onEmailClick(email, it)
        }
        binding.contentContainer.editTextView.setViewClickListener {
            onEditClick(it)
        }
        binding.contentContainer.showAllButton.setOnClick {
            pageListener?.onSwichPage(position)
        }
    }

    /**
     * Builds one tappable row per comma-separated number, so "111,222" gives two rows. Parts are
     * not trimmed, and an empty string returns early without clearing rows already shown.
     */
    private fun setupPhoneNumbers(numbers: String) {
        if (TextUtils.isEmpty(numbers)) return

        binding.contentContainer.phoneLayout.removeAllViews()
        numbers.split(",").forEach {
            val textView = ClickableTextView(requireContext(), null)
            textView.setTitle(it)
            textView.setDrawable(R.drawable.ic_phone_black_24dp)
            textView.setViewClickListener { c ->
                onPhoneClick(it, c)
            }
            binding.contentContainer.phoneLayout.addView(textView)
        }
    }

    /**
     * Called only from listeners installed while the brewery has a location; the coordinates are
     * still force-unwrapped here.
     */
    private fun onLocationClick(brewery: Brewery2, view: View) {
        val context = requireContext()
        val latLng = brewery.location?.latLng
        startActivity(
                BreweryLocationActivity.createIntent(
                        context,
                        latLng!!,
                        brewery.rating ?: 0.0,
                        brewery.name ?: ""
                )
        )
    }

    private fun onWebsiteClick(brewery: Brewery2, view: View) {
        brewery.website?.let {
            val url = if (it.startsWith("http://") || it.startsWith("https://")) it else "http://$it"
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Firebase.crashlytics.recordException(e)
            }

            AnalyticsTracker.logEvent("RalvaNexWeb", "BreweryId" to breweryId.toString())
        }
    }

    private fun onEmailClick(email: String, view: View) {
        // An ACTION_SEND intent with EXTRA_EMAIL as an array, shown through a chooser; an empty
        // address is still passed on.
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.type = "text/html"
        startActivity(Intent.createChooser(intent, resources.getString(R.string.send_email)))

        AnalyticsTracker.logEvent("RalvaNexEmail", "BreweryId" to breweryId.toString())
    }

    /**
     * Opening the editor needs both a connection and a login. Offline shows an indefinite snackbar
     * on the activity; a logged-out user gets the login prompt with an edit-specific explanation.
     */
    private fun onEditClick(view: View) {
        context?.let {
            if (!it.isNetworkAvailable()) {
                activity?.showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
                return
            }
            if (mainViewModel.isLoggedIn()) {
                val intent = EditBreweryActivity.createIntent(it, mainViewModel.brewery.value)
                startActivity(intent)
            } else {
                SignUpActivity.requireLogin(
                        parentFragment,
                        R.string.login_required_description_brewery_edit
                )
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the "tel:" number filled in and does not place the
     * call; a missing dialer is recorded in Crashlytics.
     */
    private fun onPhoneClick(number: String, view: View) {
        try {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$number")
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Firebase.crashlytics.recordException(e)
        }

        AnalyticsTracker.logEvent("RalvaNexPhone", "BreweryId" to breweryId.toString())
    }

    // Map bits

    private fun configureMapVisibility() {
        // In scrollable mode the map is never created, and the location row is made non-clickable.
        if (arguments?.getBoolean("scrollable") == true
        ) {
            binding.contentContainer.mapView.visibility = View.GONE
            binding.contentContainer.breweryLocationTextView.isClickable = false
            return
        }

        setupMapView()
    }

    /**
     * The MapView is driven by hand: onCreate and onResume run right away instead of following the
     * fragment's lifecycle, and onDestroyView later pauses and destroys it. getMapAsync ends in
     * onMapReady.
     */
    private fun setupMapView() {
        with(binding.contentContainer.mapView) {
            onCreate(null)
            onResume()
            visibility = View.VISIBLE
            getMapAsync(this@RalvaNexFragment)
        }
    }

    /**
     * Opens the location screen for the brewery the view model currently holds, if it has
     * coordinates. It always returns true, so the marker tap counts as handled even when nothing
     * opens.
     */
    private fun onMapClick(context: Context): Boolean {
        mainViewModel.brewery.value?.let {
            if (it.location?.latLng != null) {
                startActivity(
                        BreweryLocationActivity.createIntent(
                                context,
                                it.location?.latLng!!,
                                it.rating,
                                it.name
                        )
                )
                AnalyticsTracker.logEvent("RalvaNexMap")
            }
        }
        return true
    }

    /**
     * Only Failed and Empty change the spinner: Failed hides it, Empty shows it, and any other
     * Result leaves it as it is.
     */
    private fun onLoadingChanged(loading: Result) {
        if (loading is Failed) {
            binding.contentContainer.totalRatingView.setProgressBarVisibility(View.GONE)
        } else if (loading is Empty) {
            binding.contentContainer.totalRatingView.setProgressBarVisibility(View.VISIBLE)
        }
    }

    /**
     * Null deliveries are ignored, so the page keeps showing the previous brewery.
     */
    private fun onBreweryLoaded(brewery: Brewery2?) {
        if (brewery == null) return
        this.brewery = brewery
        setupBrewery(brewery)
        // The brewery can come again (preset, then from the database) after the comments: an own rating shown stays.
        if (!hasOwnRating) bindPostRatingView(brewery)
        binding.contentContainer.totalRatingView.setTotal(brewery.rating ?: 0.0, brewery.count ?: 0)
        // The map view stays visible only when the brewery has coordinates.
        val latLng = showOnMap(brewery)
        binding.contentContainer.mapView.isVisible = latLng != null

        // The listener is removed before setting isChecked, so restoring the stored visited state
        // does not count as a user toggle.
        binding.contentContainer.visitedCheckBox.setOnCheckedChangeListener(null)
        binding.contentContainer.visitedCheckBox.isChecked = brewery.isVisited == true
        binding.contentContainer.visitedCheckBox.setTextColor(ContextCompat.getColor(requireContext(), if (binding.contentContainer.visitedCheckBox.isChecked) R.color.colorPrimary else R.color.textSecondary))
        bindVisitedCheckbox()

        // Tapping the logo opens the gallery with a single entry, id 0 paired with the logo URL
        // and the brewery name; there is no listener when there is no logo.
        brewery.logoUrl?.let { logoUrl ->
            binding.contentContainer.breweryLogo.setOnClick {
                startActivity(
                    GalleryActivity.buildIntent(
                        requireContext(),
                        arrayListOf((0L to logoUrl).withThird(brewery.name))
                    )
                )
            }
        }

        // Opening hours are stored as a JSON string and parsed with Gson into a list of OpenHours;
        // Gson returns null for a null string, and that null is passed on to the view.
        binding.contentContainer.openHoursView.bindOpenHours(Gson().fromJson<List<OpenHours>>(brewery.location?.openHours, object: TypeToken<ArrayList<OpenHours>>(){}.type))
        // A map parent gets this fragment for its like button, which calls back into isFavorite
        // and toggleLike.
        if (parentFragment is MapFragment) {
            (parentFragment as MapFragment).bindLikeButton(brewery.isFavorite, this)
        }
    }

    /**
     * Points the map, once it is there, at the brewery's coordinates and handles long clicks there;
     * returns the coordinates, null when the brewery has none.
     */
    private fun showOnMap(brewery: Brewery2): LatLng? = brewery.location?.latLng?.also { latLng ->
        map?.setOnMapLoadedCallback { moveCameraToBrewery(latLng, brewery) }
        map?.setOnMapLongClickListener { clickedLatLng -> onMapLongClick(brewery, latLng, clickedLatLng) }
    }

    /**
     * Runs after the map finishes loading. It zooms to level 12 on the brewery and adds the
     * brewery as a cluster item; the renderer set up in onMapReady draws it.
     */
    private fun moveCameraToBrewery(latLng: LatLng, brewery: Brewery2) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
        with (mainViewModel) {
            clusterManager?.addItem(BreweryClusterItem(brewery))
            clusterManager?.cluster()
        }
    }

    /**
     * The point the user pressed is ignored; the location screen always opens at the brewery's own
     * coordinates.
     */
    private fun onMapLongClick(brewery: Brewery2, currentLatLng: LatLng, latLng: LatLng) {
        if (context == null) return
        if (brewery.location?.latLng == null) return

        startActivity(
                BreweryLocationActivity.createIntent(
                        requireContext(),
                        currentLatLng,
                        brewery.rating,
                        brewery.name
                )
        )
    }

    /**
     * The bar chart is refreshed on every delivery, but the total and its divider are shown only
     * when there is at least one rating; with a count of 0 both are hidden.
     */
    private fun onRatingSummaryChanged(result: RatingResponse) {
        showRatingSummary(result)
        val averageAndCount = result.getAverageAndCount()
        if (averageAndCount.second > 0) {
            binding.contentContainer.totalRatingView.setTotal(averageAndCount.first, averageAndCount.second)
            binding.contentContainer.totalRatingView.show()
            binding.contentContainer.yourRatingDivider.show()
        } else {
            binding.contentContainer.totalRatingView.hide()
            binding.contentContainer.yourRatingDivider.hide()
        }
    }

    /**
     * Also runs when comments change after a like, edit or delete, so the rating summary is
     * reloaded on later deliveries to keep the totals in line with the list.
     */
    private fun onCommentsChanged(comments: List<RatingWrapper>?) {
        showComments(comments)
        // "Show all" and the others group appear only when there are more ratings than one page
        // and the fragment is not scrollable. For example, a total of 12 with a page size of 10
        // shows them, and a total of 10 hides them.
        val visibility = if (mainViewModel.total > mainViewModel.pageSize && arguments?.getBoolean("scrollable") != true) View.VISIBLE else View.GONE
        binding.contentContainer.showAllButton.visibility = visibility
        binding.contentContainer.othersGroup.visibility = visibility
        // The first delivery only marks the initial load as done. Every later delivery refreshes
        // the rating summary.
        if (initialLoadDone) {
            mainViewModel.loadRating()
        }
        initialLoadDone = true
    }

    /**
     * The triple holds an id, a visited flag and a third flag. When the third flag is false, only
     * the checkbox is synced, with its listener detached. When it is true, the id and flag go to a
     * map parent, and a DetailActivity host is flagged to refresh the brewery.
     */
    private fun onVisitedStateChanged(q: Triple<Long, Boolean, Boolean>) {
        if (!q.third) {
            binding.contentContainer.visitedCheckBox.setOnCheckedChangeListener(null)
            binding.contentContainer.visitedCheckBox.isChecked = q.second
            bindVisitedCheckbox()
        } else {
            (parentFragment as? MapFragment)?.setBreweryVisited(q.first, q.second)
            if (activity is DetailActivity) {
                mainViewModel.shareIntent.putExtra("detail_return_refresh_brewery", true)
                activity?.setResult(Activity.RESULT_OK, mainViewModel.shareIntent)
            }
        }
    }

    /**
     * A false value makes a map parent redraw its like icon from the brewery's stored favourite
     * flag; any value flags a DetailActivity host to refresh favourites.
     */
    private fun onFavoriteChanged(b: Boolean) {
        if (!b && parentFragment is MapFragment) (parentFragment as MapFragment).setLikeIcon(mainViewModel.brewery.value?.isFavorite)

        if (activity is DetailActivity) {
            mainViewModel.shareIntent.putExtra("detail_return_refresh_favorite", true)
            activity?.setResult(Activity.RESULT_OK, mainViewModel.shareIntent)
        }
    }

    /**
     * Set when the first comment is the user's own and cleared after a delete. It stops
     * onBreweryLoaded from replacing the own rating with the prompt, and showRateDialog from
     * asking again.
     */
    private var hasOwnRating = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.let {
            // 100 comes from the post-rating prompt and the rate dialog, and 106 comes from the
            // edit menu. The comments, and with them the summary, are reloaded, and the caller is
            // flagged, only when the result is RESULT_OK.
            if (requestCode == 1235 || requestCode == 100 || requestCode == 106) {
                if (resultCode == Activity.RESULT_OK) {
                    mainViewModel.loadComments()
                    mainViewModel.shareIntent.putExtra("detail_return_refresh_rating", true)
                    it.setResult(Activity.RESULT_OK, mainViewModel.shareIntent)
                }
            }
        }
    }

    /**
     * Installs avatar and like handling on a rating view. The view changes its like state first;
     * the request result then either confirms that change or undoes it.
     */
    private fun bindRatingLike(comment: RatingWrapper, view: YourRatingView) {
        view.setRatingLikeListener(object : CommentRatingView.CommentClickListener {
            override fun onIconClicked(userId: Long?, avatar: View, url: String?, username: String?) {
                // Avatar taps are ignored once the fragment has no context or activity, for
                // example after it is detached.
                if (context == null || activity == null) return
                startActivity(
                    ProfileActivity.createIntent(
                        context!!, userId, url, username
                    )
                )
            }

            override fun onRatingLiked(isLiked: Boolean) {
                if (mainViewModel.isLoggedIn()) {
                    onRatingLike(comment, isLiked, object : RatingAdapter.RatingLikeCallback {
                        override fun onFinished(success: Boolean) {
                            // A failed request undoes the optimistic like in the view. On success
                            // the model is updated and the parent detail fragment is notified so
                            // other pages can mirror it.
                            if (!success) {
                                view.toggleLike()
                            } else {
                                comment.likeStateUpdated(isLiked)
                                view.applyLikeChange()
                                (parentFragment as? cz.mivovik.pivovary.view.ui.detail.RalvaNexFragment)?.notifyRatingChanged(this@RalvaNexFragment, comment, isLiked)
                            }
                        }
                    })
                } else {
                    // A logged-out user gets the login prompt, and the view's own like toggle is
                    // undone at once because no request was sent.
                    SignUpActivity.requireLogin(
                        this@RalvaNexFragment,
                        R.string.login_required_description_like
                    )
                    view.toggleLike()
                }
            }
        })
    }

    /**
     * The feedback dialog appears on every delivery of a count of 5 or more, not only when the
     * count first reaches 5.
     */
    private fun onRatingCountChanged(count: Int) {
        if (count >= 5) {
            context?.let { FeedbackDialogHelper.showFeedbackDialog(it) }
        }
    }

    /**
     * Sends a like or unlike for the wrapped rating through the rating list view model, which
     * reports success to the callback; it is also used by code outside this fragment.
     */
    fun onRatingLike(ratingWrapper: RatingWrapper, isLiked: Boolean, callback: RatingAdapter.RatingLikeCallback) {
        val rating = ratingWrapper.rating ?: return
        if (isLiked) {
            ratingListViewModel.likeRating2(rating.id!!, callback)
        } else {
            ratingListViewModel.dislikeRating2(rating.id!!, callback)
        }
    }

    /**
     * Read by the map parent's like button; it returns null until a brewery has loaded.
     */
    fun isFavorite() = mainViewModel.brewery.value?.isFavorite
    /**
     * Called by the map parent's like button: checked likes the brewery and unchecked removes the
     * like, both through the view model.
     */
    fun toggleLike(isChecked: Boolean) {
        if (isChecked) {
            mainViewModel.likeBrewery()
        } else {
            mainViewModel.dislikeBrewery()
        }
    }
}
