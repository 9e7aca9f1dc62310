/*
 * Shows a user's profile: stat counts, the avatar, chip badges, a sliding panel of activities and
 * a button to add or remove a friend. The fragment shares ProfileViewModel with its host activity.
 * onViewCreated fills userId and avatar from the arguments, registers observers for profile,
 * activities, network state and friendship, and then starts both loads. bindSession and the
 * activities observer both end in updatePanelState, which fits the panel into the height left
 * below the header containers. Results from the edit screen (request 104) and from other launched
 * screens reload the data.
 */
package cz.mivovik.pivovary.view.ui.profile

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import adapter.ActivityAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import app.core.AppPreferences
import app.core.loadImageFromUrl
import app.core.setOnClick
import app.core.withThird
import app.logging.Logger
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.gallery.GalleryActivity
import cz.mivovik.pivovary.view.ui.profile.edit.EditProfileActivity
import cz.mivovik.pivovary.view.ui.upgrade.oldratings.OldRatingsActivity
import app.databinding.FragmentProfileBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.api.response.ProfileSecurityResponse
import app.registration.state.Failed
import viewmodel.ProfileViewModel
import es.dmoral.toasty.Toasty
import java.text.DecimalFormat

class ProfileFragment : Fragment() {

    /**
     * Set in onCreateView and read through binding, which throws if it is used before then.
     */
    private var _binding: FragmentProfileBinding? = null
    private var toast: Toast? = null
    /**
     * Progress through the hidden tap sequence, counted from 0 up to 9. advanceBadgeCounter moves
     * it on.
     */
    private var badgeCounter = 0
    private lateinit var activityAdapter: ActivityAdapter

    private val userSession: AppPreferences = get()
    /**
     * The owner is the host activity, so the activity and any fragment using the same owner get
     * this same ViewModel instance.
     */
    private val profileViewModel: ProfileViewModel by viewModel(ownerProducer = { requireActivity() })
    /**
     * Keeps at most one fraction digit, using the default locale's separator. For example, 15.4 is
     * formatted as "15.4" and 2.0 as "2".
     */
    private val decimalFormat: DecimalFormat by lazy { DecimalFormat("##.#") }

    /**
     * A null session shows "-" for every count, the username passed in the arguments and only the
     * Unregistered badge. A non-null session fills the counts, shows the avatar in the header and
     * in every adapter row, requests the friendship state and builds badges from the four counts.
     */
    private fun bindSession(session: ProfileSecurityResponse?) {
        if (session != null) {
            if (Logger.level() > 0) Logger.info(null, "session: $session")
            // bind user session
            binding.username.text = session.user.username
            binding.imagesBadge.text = formatCount(session.photos)
            binding.likesBadge.text = formatCount(session.favorites)
            binding.visitsBadge.text = formatCount(session.visited)
            binding.ratingsBadge.text = formatCount(session.ratings)
            binding.avatar.loadImageFromUrl(session.user.avatar)
            activityAdapter.avatar = session.user.avatar
            activityAdapter.notifyDataSetChanged()
            // The answer comes back through the getFriendState observer in onViewCreated.
            profileViewModel.checkFriendship(session.user, null)

            showBadges(*ProfileBadge.badgesFor(
                session.photos,
                session.visited,
                likesCount = session.favorites,
                reviewCount = session.ratings
            ).toTypedArray())

            // New profile data can change the header heights, so the panel size is recalculated.
            updatePanelState()
        } else {
            // unregistered user
            binding.username.text = arguments?.getString(ARG_USERNAME)
            binding.imagesBadge.text = formatCount(-1)
            binding.likesBadge.text = formatCount(-1)
            binding.visitsBadge.text = formatCount(-1)
            binding.ratingsBadge.text = formatCount(-1)
            showBadges(ProfileBadge.Unregistered)
        }
    }

    /**
     * Does nothing until activities have loaded. The panel height is the remaining space: with a
     * panel of 1800, a profile container of 600 and a user info container of 200, it becomes 1000.
     * Touch is enabled only for a non-empty list. The panel collapses only when the height
     * actually changes, so repeated layout passes at the same size leave an expanded panel as it
     * is.
     */
    private fun updatePanelState() {
        profileViewModel.activities.value ?: return

        val lastPanelHeight = binding.slidingPanel.panelHeight
        binding.slidingPanel.panelHeight = binding.slidingPanel.height - binding.profileContainer.height - binding.userInfoContainer.height
        binding.slidingPanel.isTouchEnabled = profileViewModel.activities.value?.activities?.isNotEmpty() ?: false
        if (binding.slidingPanel.panelHeight != lastPanelHeight) {
            binding.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }

    /**
     * Clears the group before adding, so each call replaces all chips. Each chip is wrapped in an
     * inflated chip_container that is attached by hand (attachToRoot is false). The icon is set
     * only when the badge has one.
     */
    private fun showBadges(vararg badges: ProfileBadge) {
        val layoutInflater = LayoutInflater.from(context)
        binding.chipGroup.apply {
            removeAllViews()
            for (badge in badges) {
                val container = layoutInflater.inflate(R.layout.chip_container, this, false) as FrameLayout
                container.addView(Chip(container.context).apply {
                    text = getString(badge.text)
                    chipBackgroundColor = ContextCompat.getColorStateList(context, badge.backgroundColor)
                    setTextColor(ContextCompat.getColorStateList(context, badge.textColor))
                    chipIconTint = ContextCompat.getColorStateList(context, badge.textColor)
                    badge.icon?.let { chipIcon = ContextCompat.getDrawable(context, it) }
                })
                addView(container)
            }
        }
    }

    /**
     * Request 104 is the profile editor. It reloads both data sets and takes the username from
     * stored preferences straight away, without waiting for the reload. Any other OK result, such
     * as 1235 from a friend's profile, sets the panel height to 0 and reloads activities.
     * updatePanelState then sets a new height once the activities arrive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no host activity the fragment is detached, and the views are not touched.
        if (activity == null) return

        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            // Profile has been updated, reload profile
            profileViewModel.loadProfile()
            profileViewModel.loadActivities()
            binding.username.text = userSession.userProfile?.username
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            binding.slidingPanel.panelHeight = 0
            profileViewModel.loadActivities()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -1 marks "no user" and becomes null. If there is no arguments bundle, itemId is null,
        // and null is passed on as well.
        val itemId = arguments?.getLong("USER_ID")
        profileViewModel.userId = if (itemId != -1L) itemId else null
        profileViewModel.avatar = arguments?.getString(ARG_AVATAR)

        // On a tapped row, a brewery with an id goes through attemptOpenRalvaNex. Otherwise a
        // friend opens that friend's profile under request 1235, whose OK result reloads
        // activities in onActivityResult.
        activityAdapter = ActivityAdapter(
            view.context,
            mutableListOf(),
            profileViewModel.isOwnProfile()
        ) {
            val ctx = context ?: return@ActivityAdapter
            val brewery = it.brewery
            if (brewery != null) {
                brewery.id?.let { breweryId ->
                    profileViewModel.attemptOpenRalvaNex(breweryId, this)
                }
            } else {
                it.friend?.let { friend ->
                    startActivityForResult(
                        ProfileActivity.createIntent(ctx, friend.id, friend.avatar),
                        1235
                    )
                }
            }
        }
        binding.activityRecyclerView.adapter = activityAdapter
        // Stays locked until updatePanelState finds a non-empty activity list.
        binding.slidingPanel.isTouchEnabled = false

        // Needs a loaded profile. On the user's own profile it opens the editor under request 104.
        // On another user's profile it opens the gallery with one image: the avatar, combined with
        // id 0 and the username through withThird. Nothing happens if there is no avatar.
        binding.avatar.setOnClick {
            val ctx = context ?: return@setOnClick
            val session = profileViewModel.profile.value ?: return@setOnClick
            if (profileViewModel.isOwnProfile()) {
                startActivityForResult(
                    EditProfileActivity.createIntent(ctx, session),
                    104
                )
            } else {
                // open gallery with avatar only
                session.user.avatar?.let {
                    startActivity(
                        GalleryActivity.buildIntent(
                            ctx, arrayListOf(0L to it withThird session.user.username)
                        )
                    )
                }
            }
        }

        // Each circle shows its own hint toast and also counts toward the hidden sequence.
        binding.images.showHintOnClick(R.string.profile_images_hint, R.color.profile_circle_pictures)
        binding.likes.showHintOnClick(R.string.profile_likes_hint, R.color.profile_circle_like)
        binding.visits.showHintOnClick(R.string.profile_visited_hint, R.color.profile_circle_flag)
        binding.ratings.showHintOnClick(R.string.profile_rating_hint, R.color.profile_circle_beer)

        // Shows the avatar from the arguments before the profile arrives. bindSession replaces it
        // later.
        profileViewModel.avatar.let { avatar ->
            binding.avatar.loadImageFromUrl(avatar)
            activityAdapter.avatar = avatar
        }

        profileViewModel.profile.observe(viewLifecycleOwner, ::bindSession)
        // The header height can change after the text or chips are laid out, which changes the
        // space left for the panel.
        binding.userInfoContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updatePanelState()
        }

        // Replaces the adapter's whole list with a fresh mutable copy of each response.
        profileViewModel.activities.observe(viewLifecycleOwner) { response ->
            activityAdapter.setActivities(response.activities.toMutableList())
            updatePanelState()
        }

        profileViewModel.networkState.observe(viewLifecycleOwner) { result ->
            binding.noInternetLayout.visibility = if (result is Failed) View.VISIBLE else View.GONE
        }

        // The button appears only on another user's profile and only after the pair's second value
        // is non-null. The first value tells whether the two users are friends.
        profileViewModel.getFriendState().observe(viewLifecycleOwner) { friendship ->
            if (!profileViewModel.isOwnProfile() && friendship.second != null) {
                showAddFriendButton(friendship.first)
            }
        }

        // The retry button on the no-internet layout repeats both loads.
        binding.tryAgainButton.setOnClick {
            profileViewModel.loadProfile()
            profileViewModel.loadActivities()
        }

        // The results arrive through the observers registered above.
        profileViewModel.loadProfile()
        profileViewModel.loadActivities()
    }

    /**
     * Cancels the previous hint toast first, so quick taps replace it instead of queueing toasts.
     * It then counts the tap for the hidden sequence.
     */
    private fun View.showHintOnClick(hintRes: Int, colorRes: Int) {
        setOnClick {
            this@ProfileFragment.context?.let {
                toast?.cancel()
                toast = Toasty.custom(it, hintRes, null, colorRes, 0, false, true)
                toast?.show()
            }

            advanceBadgeCounter(this)
        }
    }

    // Hidden sequence (images once, likes twice, ratings and visits three times each) opens old ratings
    private fun advanceBadgeCounter(viewClicked: View) {
        // A tap moves the counter on only when the counter is in the range expected for that view.
        // Any other tap resets it to 0. The full run is images 0→1, likes 1→3, ratings 3→6, visits
        // 6→9. Tapping images again at 1 sends the counter back to 0.
        if (viewClicked == binding.images) {
            if (badgeCounter < 1) badgeCounter++ else badgeCounter = 0
        }
        else if (viewClicked == binding.likes) {
            if (badgeCounter in 1..2) badgeCounter++ else badgeCounter = 0
        }
        else if (viewClicked == binding.ratings) {
            if (badgeCounter in 3..5) badgeCounter++ else badgeCounter = 0
        }
        else if (viewClicked == binding.visits) {
            if (badgeCounter in 6..8) badgeCounter++ else badgeCounter = 0
        }

        // At 9 the counter is reset and OldRatingsActivity opens with can_fill_nickname set to
        // true.
        if (badgeCounter == 9) {
            badgeCounter = 0
            val context = context!!
            val intent = Intent(context, OldRatingsActivity::class.java)
            intent.putExtra("can_fill_nickname", true)
            startActivity(intent)
        }
    }

    /**
     * -1 shows "-". Values below 1000 print as they are. Larger values are divided by 1000 and put
     * into the string resource, so 15400 becomes 15.4 and 1000 becomes 1.
     */
    private fun formatCount(number: Int) = when {
        number == -1 -> "-"
        number < 1000 -> number.toString()
        else -> getString(R.string.badge_count_over_thousand_format, decimalFormat.format(number / 1000.0))
    }

    /**
     * Holds the host activity's postponed enter transition until the avatar's next pre-draw. The
     * listener removes itself, so the transition starts once.
     */
    override fun startPostponedEnterTransition() {
        binding.avatar.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.avatar.viewTreeObserver.removeOnPreDrawListener(this)
                activity!!.startPostponedEnterTransition()
                return true
            }
        })
    }

    /**
     * When the two users are friends, the avatar gets a green border and the button a green icon
     * that asks to remove. Otherwise the border is cleared and a blue add icon is shown. For a
     * logged-out user, the click handler is then replaced by the login prompt, while the icon
     * still shows the friendship state.
     */
    private fun showAddFriendButton(existsFriendship: Boolean) {
        val ctx = context ?: return
        binding.addFriendImageView.apply {
            visibility = View.VISIBLE

            if (existsFriendship) {
                binding.avatar.background = (ContextCompat.getDrawable(ctx, R.drawable.circle_border_green))
                binding.addFriendImageView.setImageResource(R.drawable.friend_circle_green)
                binding.addFriendImageView.setOnClickListener(::onRemoveFriendClick)
            } else {
                binding.avatar.background = null
                binding.addFriendImageView.setImageResource(R.drawable.add_circle_blue)
                binding.addFriendImageView.setOnClickListener(::onAddFriendClick)
            }

            if (!profileViewModel.isLoggedIn()) {
                binding.addFriendImageView.setOnClickListener(::onLoginRequired)
            }
        }
    }

    /**
     * The positive button calls removeFriend and the negative button only closes the dialog. The
     * message includes the loaded username.
     */
    private fun onRemoveFriendClick(view: View) {
        MaterialAlertDialogBuilder(view.context)
            .setTitle(R.string.friend_dialog_remove)
            .setMessage(
                getString(
                    R.string.friend_dialog_remove_message,
                    profileViewModel.profile.value?.user?.username
                )
            )
            .setPositiveButton(R.string.remove_friend, ::removeFriend)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Removing uses the same handleFriendship call as adding. RESULT_OK on the host activity is
     * returned to whatever launched it. This fragment's own onActivityResult, for example, reloads
     * activities on an OK result for 1235.
     */
    private fun removeFriend(dialog: DialogInterface, which: Int) {
        profileViewModel.handleFriendship(profileViewModel.profile.value?.user)
        activity?.setResult(Activity.RESULT_OK)
    }

    /**
     * Same call and result as removeFriend, without a confirmation step.
     */
    private fun onAddFriendClick(view: View) {
        profileViewModel.handleFriendship(profileViewModel.profile.value?.user)
        activity?.setResult(Activity.RESULT_OK)
    }

    private fun onLoginRequired(view: View) {
        SignUpActivity.requireLogin(this, R.string.login_required_description_add_friend)
    }

    /**
     * Updates only the header image. The rows in activityAdapter keep the avatar they already had.
     */
    fun showAvatar(avatar: String?) {
        binding.avatar.loadImageFromUrl(avatar)
    }

    val binding: FragmentProfileBinding get() = _binding!!

    companion object {

        private const val ARG_AVATAR = "avatar"
        private const val ARG_USERNAME = "arg_username"

        /**
         * The three arguments are read back in onViewCreated (USER_ID, avatar) and in bindSession
         * (username, when there is no session).
         */
        fun newInstance(itemId: Long?, avatar: String?, username: String?) = ProfileFragment()
            .apply {
                arguments = bundleOf(
                    "USER_ID" to itemId,
                    ARG_AVATAR to avatar,
                    ARG_USERNAME to username
                )
            }
    }
}
