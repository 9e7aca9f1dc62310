/*
 * Runs the Android screen for posting or editing a brewery review: a star rating, a comment of up
 * to 4096 characters and up to six photos. The form lives in the activity-scoped RatingViewModel's
 * ratingData, which is set once in onViewCreated, filled from arguments in edit mode and then
 * changed by the rating bar, the comment field, the photo grid and picker results. Each ratingData
 * emission re-renders the form, and updatePublishState turns the publish menu item on or off.
 * Publishing calls the view model's refresh, and the outcome comes back through result to drive a
 * loading dialog that sets the activity result and finishes.
 */
package cz.mivovik.pivovary.view.ui.postrating

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.core.PhotoPickerHelper
import app.core.createIntent
import app.core.hasPermission
import app.core.hideKeyboard
import app.core.isNetworkAvailable
import app.core.loadBitmap
import app.core.refreshLiveData
import app.core.setOnClick
import app.core.showSnackbar
import app.databinding.PostRatingBinding
import app.dto.ReviewForm
import app.rating.RatingViewModel
import app.registration.state.EntityTooLarge
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.registration.state.SuccessPostRating
import app.ui.LoadingDialog
import app.analytics.AnalyticsTracker
import com.google.android.material.snackbar.Snackbar
import com.willy.ratingbar.BaseRatingBar
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.MediaPath
import cz.mivovik.pivovary.view.adapter.ImageGridAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class PostRatingFragment : Fragment(), ImageGridAdapter.ImageGridCallBack {

    /**
     * Set in onCreateView; getBinding throws if it is read while this is null, so view access must
     * wait until the view exists.
     */
    private var binding: PostRatingBinding? = null

    private val getBinding: PostRatingBinding get() = binding!!

    /**
     * Kept from onCreateOptionsMenu so updatePublishState can toggle the publish item; while it is
     * null that toggle is skipped.
     */
    private var menu: Menu? = null

    /**
     * Filled by the PhotoPickerHelper callback and read only when the camera result (request 102)
     * arrives.
     */
    private var photoUri: Uri? = null

    private var photoPicker: PhotoPickerHelper? = null

    /**
     * Scoped to the activity, so the form outlives a recreated fragment view; the null check in
     * onViewCreated relies on this.
     */
    private val getViewModel: RatingViewModel by viewModel(ownerProducer = { requireActivity() })

    private var adapter: ImageGridAdapter = ImageGridAdapter(this)

    private val progressDialog: LoadingDialog = LoadingDialog()

    private fun setupViews() {
        getBinding.apply {
            // The 3 in this message matches the rating and comment-length threshold in
            // updatePublishState.
            warningTextView.text = getString(R.string.error_input_comment_when_rating_less_value, 3)
            recyclerView.adapter = adapter
            recyclerView.isNestedScrollingEnabled = false
            // Deferred with post so the grid layout manager is set after the RecyclerView is
            // attached.
            recyclerView.post { setupGridLayout() }
            addPhotoButton.setOnClick {
                openImagePicker()
            }
            commentEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The comment is stored before updatePublishState runs so the check sees the
                    // new length.
                    getViewModel.setComment(s.toString())
                    if (s != null) {
                        updatePublishState()
                        textLimitTextView.text = getString(R.string.comment_text_limit, s.length)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            commentEditText.setOnEditorActionListener(this@PostRatingFragment::onCommentEditorAction)
            ratingBar.setOnRatingChangeListener(this@PostRatingFragment::onRatingChanged)
            // The comment is capped at 4096 characters; textLimitTextView shows the current count.
            commentEditText.filters = arrayOf(InputFilter.LengthFilter(4096))
        }
    }

    private fun setupGridLayout() {
        // Three columns, so the six-photo limit fills two rows.
        getBinding.recyclerView?.layoutManager = GridLayoutManager(context, 3)
    }

    /**
     * Only Enter key events are consumed here, to hide the keyboard and drop focus; IME actions
     * that arrive without a KeyEvent return false and keep their default handling.
     */
    private fun onCommentEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            v.hideKeyboard()
            v.clearFocus()
            return true
        }
        return false
    }

    private fun onRatingChanged(ratingBar: BaseRatingBar, rating: Float) {
        // Fractional ratings are truncated, so 3.5 stars is stored as 3 and then needs a comment.
        getViewModel.setRating(rating.toInt())
        updatePublishState()
    }

    private fun handleUiEvent(state: Result) {
        when (state) {
            is Pending -> fragmentManager?.let {
                // Pending shows the loading dialog, which is reused for the final result icon.
                progressDialog.show(it, LoadingDialog::class.java.simpleName)
            }
            is SuccessPostRating -> context?.let {
                // On success an animated check is shown; its callback returns full review details
                // in edit mode or only the rating otherwise, then finishes the activity.
                ContextCompat.getDrawable(it, R.drawable.ic_animated_check)?.let { image ->
                    progressDialog.showResult(image, callback = {
                        // When editing, the whole review is returned to the caller.
                        if (arguments?.getBoolean(CommonKey.UPDATE, false) == true)
                            setResultWithDetails(activity, state)
                        else
                            setResultWithRating(activity, state)

                        activity?.finish()
                    })
                }
            }
            is EntityTooLarge<*> -> context?.let {
                // A too-large upload shows the same generic upload error as a failure with a
                // working connection.
                ContextCompat.getDrawable(it, R.drawable.ic_animated_cross)?.let { image ->
                    progressDialog.showResult(image, R.string.uploading_error)
                }
            }
            is Failed -> context?.let {
                // The connection is checked when the failure arrives, to choose between the upload
                // error and the no-internet message.
                ContextCompat.getDrawable(it, R.drawable.ic_animated_cross)?.let { image ->
                    progressDialog.showResult(image, if (isNetworkAvailable(it)) R.string.uploading_error else R.string.no_internet_connection)
                }
            }
        }
    }

    /**
     * Runs on every ratingData emission and re-applies the whole form, including comment text and
     * publish state.
     */
    private fun renderReview(form: ReviewForm) {
        val photos = form.photos.toBitmaps()
        updatePhotoViews(photos)
        adapter.setImages(ArrayList(photos))
        getBinding.ratingBar.rating = form.ratingIndex.toFloat()
        getBinding.commentEditText.setText(form.comment)
        updatePublishState()
    }

    private fun updatePhotoViews(photos: List<Bitmap>) {
        // The add button is shown only when there are no photos; otherwise the grid, which
        // presumably offers its own add tile through addImage, takes over, and an empty grid stays
        // invisible but keeps its space.
        getBinding.addPhotoButton.isVisible = photos.isEmpty()
        getBinding.recyclerView.isInvisible = photos.isEmpty()
    }

    private fun loadReviewFromArguments() {
        // Fields are written into the current form in place; a missing rating key makes getInt
        // return 0, meaning no rating.
        getViewModel.ratingData.value?.ratingIndex = arguments?.getInt(BreweryKey.ID_RATING) ?: 0
        getViewModel.ratingData.value?.comment = arguments?.getString(BreweryKey.ID_COMMENT).orEmpty()
        getViewModel.ratingData.value?.brewery = arguments?.getLong(BreweryKey.ID) ?: 0L

        val photos = arguments?.getSerializable(BreweryKey.ID_PHOTOS) as ArrayList<MediaPath?>

        // Existing photos arrive as paths and are handed to the view model to be downloaded into
        // the form.
        getViewModel.downloadAndAddImages(photos)
    }

    /**
     * photoPicker is created in onViewCreated, so before that or without a context no dialog
     * opens.
     */
    private fun openImagePicker() {
        context?.let {
            photoPicker?.showPhotoDialog(this)
        }
    }

    override fun addImage() {
        openImagePicker()
    }

    /**
     * After removal, button and grid visibility are recomputed from the photos left in the form.
     */
    override fun deleteImage(bitmap: Bitmap) {
        getViewModel.removePhoto(bitmap)
        getViewModel.ratingData.value?.photos?.toBitmaps()?.let(::updatePhotoViews)
    }

    /**
     * Decodes each picked URI, skipping any for which loadBitmap returns null, then trims the
     * batch so the total stays at most 6. Example: 4 existing and 3 decoded gives maxImages = -1,
     * so subList(0, 2) adds two; with 6 existing and 2 new, subList(0, 0) adds none.
     */
    private fun addPickedImages(uris: List<Uri>) {
        val activity = activity ?: return
        val imageList: MutableList<Pair<Int, Bitmap>> = arrayListOf()
        uris.forEach {
            it.loadBitmap(activity.contentResolver)?.let(imageList::add)
        }

        val newCount = imageList.size
        val existingCount = getViewModel.ratingData.value?.photos?.size ?: 0
        // At most 6 photos per review
        val maxImages = 6 - (newCount + existingCount)

        if (maxImages < 0) {
            getViewModel.addPhotos(imageList.subList(0, imageList.size + maxImages))
        } else {
            getViewModel.addPhotos(imageList)
        }
    }

    /**
     * In edit mode the caller gets back the list position plus the saved rating, comment and
     * photos; if the success state has no rating the result intent is null.
     */
    private fun setResultWithDetails(activity: Activity?, state: SuccessPostRating) {
        val extras = state.ratingWrapper?.rating?.let {
            createIntent(
                ListOption.ID to (arguments?.getInt(ListOption.ID, 0) ?: 0),
                BreweryKey.ID_RATING to it.ratingIndex,
                BreweryKey.ID_COMMENT to it.comment,
                BreweryKey.ID_PHOTOS to ArrayList(it.photos)
            )
        }
        activity?.setResult(Activity.RESULT_OK, extras)
    }

    /**
     * For a new review only the rating index is returned to the caller.
     */
    private fun setResultWithRating(activity: Activity?, state: SuccessPostRating) {
        val extras = state.ratingWrapper?.rating?.let {
            createIntent(
                BreweryKey.ID_RATING to it.ratingIndex,
            )
        }
        activity?.setResult(Activity.RESULT_OK, extras)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 101: gallery pick, 102: camera capture
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // A multi-select pick returns its URIs in clipData, while a single pick returns one
            // URI in data.
            if (data?.clipData != null) {
                data.clipData?.let { clipData ->
                    val uris: MutableList<Uri> = arrayListOf()
                    repeat(clipData.itemCount) { position ->
                        uris.add(clipData.getItemAt(position).uri)
                    }
                    addPickedImages(uris)
                }
            } else if (data?.data != null) {
                data.data?.let { uri ->
                    if (activity != null) {
                        // A single gallery image is added directly via addPhoto instead of going
                        // through addPickedImages.
                        uri.loadBitmap(activity!!.contentResolver)?.let {
                            getViewModel.addPhoto(it)
                        }
                    }
                }
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK
            && photoUri != null && activity != null
        ) {
            // The camera result carries no image; the bitmap is read from the URI the picker
            // callback stored in photoUri.
            photoUri?.let { uri ->
                uri.loadBitmap(activity!!.contentResolver)?.let {
                    getViewModel.addPhoto(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_publish, menu)
        this.menu = menu
        // Publish starts disabled until updatePublishState finds a valid rating and comment.
        menu.findItem(R.id.actionPublish).isEnabled = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PostRatingBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> activity?.finish()
            R.id.actionPublish -> context?.let {
                // When offline nothing is sent; an indefinite snackbar tells the user instead.
                if (isNetworkAvailable(it)) {
                    getViewModel.refresh()
                } else view?.showSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        context?.let {
            // Any permission result starts the camera when both camera and storage permissions are
            // held, whatever the request code.
            if (hasPermission(it, Manifest.permission.CAMERA) && hasPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                photoPicker?.startCamera(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The form is created only once per view model, so a recreated view keeps edits in
        // progress and does not reload the arguments.
        if (getViewModel.ratingData.value == null) {
            getViewModel.ratingData.value = ReviewForm()
            if (arguments?.getBoolean(CommonKey.UPDATE, false) == true) {
                AnalyticsTracker.logEvent("ReviewEdit")
                loadReviewFromArguments()
            } else {
                getViewModel.ratingData.value?.brewery = arguments?.getLong(BreweryKey.ID) ?: 0L
            }
        }

        setupViews()
        context?.let {
            // Multiple gallery selection is allowed; the callback stores the camera target URI for
            // the 102 result.
            photoPicker = PhotoPickerHelper(it, allowMultipleSelect = true) { uri ->
                photoUri = uri
            }
        }
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        getViewModel.result.observe(viewLifecycleOwner) {
            handleUiEvent(it)
        }

        getViewModel.ratingData.observe(viewLifecycleOwner) {
            renderReview(it)
        }

        getViewModel.ratingData.refreshLiveData()
        AnalyticsTracker.trackScreen("RalvaNexComment")
    }

    // Ratings of 3 or less need a comment of at least 3 characters before publishing.
    private fun updatePublishState() {
        // Enabled for a rating above 3, or a rating of 1 to 3 with a comment of at least 3
        // characters. Example: rating 2 with "ok" stays disabled, with "good" it is enabled;
        // rating 0 is always disabled.
        val enabled = (getViewModel.ratingData.value?.ratingIndex ?: 0) > 3
                || ((getViewModel.ratingData.value?.ratingIndex ?: 0) > 0 && (getViewModel.ratingData.value?.ratingIndex ?: 0) <= 3 && getViewModel.ratingData.value?.comment?.length ?: 0 >= 3)

        menu?.findItem(R.id.actionPublish)?.isEnabled = enabled

        // The warning is hidden when publishing is allowed or when no rating has been picked yet.
        getBinding.warningTextView.isGone = enabled || getViewModel.ratingData.value?.ratingIndex == 0
    }

    /**
     * Keeps only the Bitmap (second) of each photo Triple, in order; the Int and Boolean are
     * dropped.
     */
    private fun ArrayList<Triple<Int, Bitmap, Boolean>>.toBitmaps(): List<Bitmap> {
        val out = arrayListOf<Bitmap>()
        forEach {
            out.add(it.second)
        }
        return out
    }

    companion object {
        /**
         * A new review needs only the brewery id; the absence of the UPDATE flag selects create
         * mode.
         */
        fun newInstance(id: Long): PostRatingFragment {
            return PostRatingFragment().apply {
                arguments = bundleOf(
                    BreweryKey.ID to id,
                )
            }
        }

        /**
         * Edit mode also passes the existing review and the caller's list position, which
         * setResultWithDetails sends back.
         */
        fun newEditInstance(id: Long, ratingIndex: Int?, comment: String, photos: ArrayList<MediaPath>, position: Int): PostRatingFragment {
            return PostRatingFragment().apply {
                arguments = bundleOf(
                    BreweryKey.ID to id,
                    BreweryKey.ID_RATING to ratingIndex,
                    BreweryKey.ID_COMMENT to comment,
                    BreweryKey.ID_PHOTOS to photos,
                    ListOption.ID to position,
                    CommonKey.UPDATE to true,
                )
            }
        }

        /**
         * Argument keys shared by newInstance, newEditInstance and the readers of arguments and
         * result extras.
         */
        private object CommonKey {
            const val UPDATE = "update"
        }

        private object ListOption {
            const val ID = "arg_position"
        }

        private object BreweryKey {
            const val ID = "brewery_id"
            const val ID_RATING = "brewery_rating_index"
            const val ID_COMMENT = "brewery_comment"
            const val ID_PHOTOS = "brewery_photos"
        }
    }
}
