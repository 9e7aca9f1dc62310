/*
 * Lists the user's old ratings, one row per username group, and lets the user confirm each group
 * before pairing them. The fragment shares a view model with its host activity and observes
 * ratings and status from it. Setup either asks for a nickname or starts loading with the device
 * ID. Tapping a row opens VerifyRatingsActivity, and the result marks that group in the view model
 * and restyles the row's button. The Done action asks for confirmation, disables itself and
 * reloads; the status that follows finishes the activity on success or re-enables Done on failure
 * or abort.
 */
package cz.mivovik.pivovary.view.ui.upgrade.oldratings

import viewmodel.OldRatingsViewModel
import viewmodel.RatingsStatus
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.api.response.ReviewBatchPage
import app.core.getAndroidId
import app.core.getRatingUsername
import app.core.showToast
import app.databinding.OldRatingsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.upgrade.oldratings.preview.VerifyRatingsActivity
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class OldRatingsFragment : Fragment() {
    /**
     * Scoped to the host activity, so every fragment of that activity sees the same instance and
     * its data.
     */
    val viewModel: OldRatingsViewModel by activityViewModel()
    var binding: OldRatingsBinding? = null
    /**
     * Asserts non-null, so it can only be read once onCreateView has set binding.
     */
    val getBinding get() = binding!!
    lateinit var menuItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the Done item never exists.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_old_ratings, menu)
        // applyStatus leaves the item alone until this is set.
        menuItem = menu.findItem(R.id.actionDone)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionDone) {
            // Done is sent only after the warning is accepted; applyStatus with no argument takes
            // its null branch, which disables Done and reloads.
            confirmThen { applyStatus() }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OldRatingsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        viewModel.getRatings().observe(viewLifecycleOwner, this::renderRatings)
        viewModel.getStatus().observe(viewLifecycleOwner, this::onStatusChanged)


        // A missing bundle or key reads as false, so loading starts straight away.
        val canFillNickname = arguments?.getBoolean(ARG_CAN_FILL_NICKNAME) == true

        if (canFillNickname) {
            showNicknameDialog()
        } else {
            val context = context
            if (context != null) {
                // This spinner stays until renderRatings clears the container for the first batch.
                getBinding.ratingContainer.addView(
                    LayoutInflater.from(context)
                        .inflate(R.layout.progress_bar_top, null)
                )
                viewModel.startRatings(androidId = getAndroidId(context))
            }
        }
    }

    /**
     * Null statuses are dropped, so the reload branch of applyStatus runs only from the Done
     * action.
     */
    private fun onStatusChanged(status: RatingsStatus?) {
        if (status != null) {
            applyStatus(status)
        }
    }

    private fun confirmThen(action: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.warning)
            .setMessage(R.string.old_ratings_verify_warning)
            .setPositiveButton(R.string.send) { _, _ -> action() }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    private fun renderRatings(batch: ReviewBatchPage?) {
        // The rows are rebuilt from scratch; onActivityResult later finds a row by its child index
        // here.
        getBinding.ratingContainer.removeAllViews()
        if (batch != null) {
            for (item in batch.items) {
                // Items with no group ID get no row, because the verify screen and markRating key
                // on it.
                if (item.groupId == null) continue
                val itemView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_old_rating, getBinding.ratingContainer, false)
                itemView.findViewById<TextView>(R.id.titleTextView).text = item.username
                itemView.findViewById<TextView>(R.id.ratingsInfoTextView).text =
                    resources.getQuantityString(R.plurals.found_x_ratings, item.total, item.total)

                val onClickListener = View.OnClickListener {
                    val intent = Intent(activity, VerifyRatingsActivity::class.java)
                    intent.putExtras(bundleOf("group_id" to item.groupId, "items" to item))
                    startActivityForResult(intent, 1345)
                }

                // The row and its button share one listener, so either tap opens the same verify
                // screen.
                itemView.findViewById<LinearLayout>(R.id.container).setOnClickListener(onClickListener)
                itemView.findViewById<Button>(R.id.verifyButton).setOnClickListener(onClickListener)
                getBinding.ratingContainer.addView(itemView)
            }
        } else {
            // A null batch counts as "no results" and reopens the nickname dialog with that title.
            showNicknameDialog(getString(R.string.no_results))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val context = activity
        // Without a result intent there is no group ID to mark, so nothing happens.
        if (context == null || data == null) return
        if (requestCode == 1345) {
            // Any result other than RESULT_OK, including a cancel, marks the group as not the
            // user's.
            val checked = resultCode == Activity.RESULT_OK
            // A missing group_id becomes an empty string; a negative position means no row is
            // updated.
            val position = viewModel.markRating(data.getStringExtra("group_id") ?: "", checked)
            if (position > -1) {
                // The position is used directly as the container's child index.
                val verifyButton = getBinding.ratingContainer.getChildAt(position)
                    .findViewById<Button>(R.id.verifyButton)
                verifyButton.text =
                    context.getString(if (checked) R.string.my_ratings else R.string.not_my_rating)
                verifyButton.setTextColor(
                    ContextCompat.getColor(
                        this.context!!,
                        if (checked) R.color.verify_green else R.color.verify_red
                    )
                )
                verifyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (checked) R.drawable.baseline_check_green_24px else R.drawable.ic_close_red_24dp,
                    0,
                    0,
                    0
                )
            }
        }
    }

    fun applyStatus(status: RatingsStatus? = null) {
        // Done is disabled for every status; only the failed and aborted branch turns it back on.
        if (::menuItem.isInitialized) menuItem.isEnabled = false
        when (status) {
            RatingsStatus.RatingsSuccess -> {
                context?.showToast(getString(R.string.old_reviews_paired))
                activity?.finish()
            }
            RatingsStatus.RatingsFailed, RatingsStatus.RatingsAborted -> if (::menuItem.isInitialized) menuItem.isEnabled = true
            null -> {
                viewModel.reload()
            }
        }
    }

    /**
     * The default title asks for a nickname; customTitle replaces it after the dialog is built.
     */
    fun showNicknameDialog(customTitle: String? = null) {
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_edit_text, null, false)

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.set_nickname_to_pair)
            .setView(dialogView)
            .setPositiveButton(R.string.confirm) { _, _ ->
                onNicknameConfirmed(dialogView)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                onWarningDismissed()
            }
            .create()

        if (customTitle != null) {
            dialog.setTitle(customTitle)
        }

        // Prefilling runs on show, after the dialog's view exists.
        dialog.setOnShowListener { prefillNickname(dialogView, dialog) }

        dialog.show()
    }

    private fun prefillNickname(dialogView: View, dialog: AlertDialog) {
        val editText = dialogView.findViewById<EditText>(R.id.editText)
        activity?.applicationContext?.let { context ->
            getRatingUsername(context)?.let { nickname ->
                editText.setText(nickname)
            }
        }
        // A touch outside the dialog will not dismiss it, so the user must pick a button.
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Declining the nickname prompt closes the whole host activity.
     */
    private fun onWarningDismissed() {
        activity?.finish()
    }

    private fun onNicknameConfirmed(dialogView: View) {
        getBinding.ratingContainer.addView(
            LayoutInflater.from(context)
                .inflate(R.layout.progress_bar_top, null)
        )
        // Here the device ID is read straight from Settings.Secure, and a null context passes a
        // null resolver.
        viewModel.submitNickname(
            nickname = dialogView.findViewById<EditText>(R.id.editText).text.toString(),
            androidId = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
        )
    }

    companion object {
        const val ARG_CAN_FILL_NICKNAME = "can_fill_nickname"

        /**
         * The flag is kept in arguments, so it survives recreation of the fragment.
         */
        fun newInstance(canFillNickname: Boolean): OldRatingsFragment {
            return OldRatingsFragment().apply {
                arguments = bundleOf(
                    ARG_CAN_FILL_NICKNAME to canFillNickname
                )
            }
        }
    }
}
