/*
 * Shows a user's profile screen: a tabbed pager with a profile page, plus reviews and favorites
 * pages when a user id is known, and an options menu for editing, logging out, reporting or
 * friending that user. The launching intent's extras seed the user id and avatar of both view
 * models before the pager is built. LiveData observers react to logout and to friendship changes.
 * Results from the edit screen and from friend actions are passed back to the caller through
 * setResult. Every activity result forwarded here also makes the profile and favorites data
 * reload.
 */
package cz.mivovik.pivovary.view.ui.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import cz.mivovik.pivovary.R
import app.databinding.ProfileBinding
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel
import cz.mivovik.pivovary.view.ui.profile.edit.EditProfileActivity
import cz.mivovik.pivovary.view.ui.profile.favorites.ProfileFavoritesFragment
import app.base.BindingActivity
import app.core.AppPreferences
import app.core.NavigationSource
import app.core.isNetworkAvailable
import app.core.setPageChangeListener
import app.core.showSnackbar
import app.core.toSpanned
import app.registration.state.Empty
import app.ui.HomePagerAdapter
import app.api.response.ActionType
import app.api.response.ActivityType
import app.analytics.AnalyticsTracker
import app.profile.FavoritesViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import reviews.ReviewsFragment
import viewmodel.ProfileViewModel

/**
 * Both view models are scoped to this activity, so a fragment that looks up the same Koin view
 * model from its activity sees the same userId and profile.
 */
class ProfileActivity : BindingActivity<ProfileBinding>() {
    private var optionsMenu: Menu? = null
    private lateinit var adapter: HomePagerAdapter

    override val bindingInflater: (LayoutInflater) -> ProfileBinding = ProfileBinding::inflate

    private val sessionProvider: AppPreferences by inject()
    private val profileViewModel: ProfileViewModel by viewModel()
    private val favoritesViewModel: FavoritesViewModel by viewModel()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 104 is the request code that the edit menu action uses when it starts
        // EditProfileActivity. The edited names are read back from the session preferences and
        // written into the cached profile user, so the screen shows them before the refresh below
        // finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            val profile = sessionProvider.userProfile

            profileViewModel.profile.value?.user?.username = profile?.username ?: ""
            profileViewModel.profile.value?.user?.firstName = profile?.firstName ?: ""
            profileViewModel.profile.value?.user?.lastName = profile?.lastName ?: ""

            // Tells the caller the profile changed.
            setResult(Activity.RESULT_OK)
        }

        // Each attached fragment also receives the result, so one that started an activity itself
        // can handle it here.
        supportFragmentManager.fragments.forEach {
            it?.onActivityResult(requestCode, resultCode, data)
        }

        // Runs for every request code and result, including a cancelled edit.
        profileViewModel.refresh()
        favoritesViewModel.retry()
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        supportPostponeEnterTransition()

        with(intent?.extras) {
            if (this != null) {
                // createIntent stores a missing id as -1, so -1 turns back into null here; a null
                // userId later hides the extra tabs and the menu.
                val userId = getLong("user_id")
                profileViewModel.userId = userId.takeIf { it != -1L }
                favoritesViewModel.userId = profileViewModel.userId
                profileViewModel.avatar = getString("avatar")
            }
        }

        setupViewPager()

        // Only the Empty state means logout finished; the caller then receives RESULT_OK with
        // logout_successful set to true, and this screen closes.
        profileViewModel.logoutResult.observe(this) {
            if (it == Empty) {
                val resultIntent = Intent().apply {
                    putExtras(bundleOf("logout_successful" to true))
                }

                setResult(Activity.RESULT_OK, resultIntent)
                supportFinishAfterTransition()
            }
        }

        // The snackbar shows only when wasAdded is known and differs from show. For example, show
        // true with wasAdded false picks the INSERT message, formatted with the username.
        profileViewModel.getFriendState().observe(this) { (show, wasAdded) ->
            if (wasAdded != null && show != wasAdded) {
                val actionType = if (show) ActionType.INSERT else ActionType.DELETE
                val messageRes = ActivityType.FRIEND.getStringRes(actionType)
                val usernameFormat = getString(messageRes)
                val username = profileViewModel.profile.value?.user?.username.orEmpty()
                val message = String.format(usernameFormat, username).toSpanned()

                showSnackbar(message)
            }

            // update the menu item title
            val drawableRes = if (show) R.string.remove_friend else R.string.add_friend
            val drawableText = getString(drawableRes)

            // Skipped while the menu has not been created yet.
            optionsMenu?.findItem(R.id.addToFriends)?.title = drawableText
        }

        AnalyticsTracker.trackScreen("ProfileOverview")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With no user id no menu is inflated, but true is still returned.
        with(profileViewModel.userId) {
            if (this == null) return true
            menuInflater.inflate(R.menu.menu_profile, menu)
            optionsMenu = menu

            val userId = intent?.extras?.getLong("user_id")
            // The intent's user_id matches the signed-in user's id only on their own profile,
            // which keeps edit and logout and drops friend and report. Other profiles drop edit
            // and logout, and also the friend item for guests.
            if (userId == sessionProvider.userProfile?.id) {
                menu?.removeItem(R.id.addToFriends)
                menu?.removeItem(R.id.actionReportUser)
            } else {
                menu?.removeItem(R.id.actionEdit)
                menu?.removeItem(R.id.actionLogout)

                if (!profileViewModel.isLoggedIn()) {
                    menu?.removeItem(R.id.addToFriends)
                }
            }
            return true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionEdit -> {
                val profile = profileViewModel.profile.value

                // The edit screen needs a loaded profile and network access; otherwise an
                // indefinite snackbar is shown instead.
                if (!isNetworkAvailable() || profile == null) {
                    showSnackbar(
                        R.string.no_internet_connection,
                        Snackbar.LENGTH_INDEFINITE
                    )
                } else {
                    val intent = EditProfileActivity.createIntent(
                        this,
                        profile
                    )

                    startActivityForResult(intent, 104)
                }

                // The handled branches still return the superclass result rather than true.
                super.onOptionsItemSelected(item)
            }

            R.id.actionLogout -> {
                // The avatar is cleared in the profile page first. The screen closes later, once
                // the logoutResult observer receives Empty.
                supportFragmentManager.fragments.forEach {
                    if (it is ProfileFragment) {
                        it.showAvatar(null)
                    }
                }

                profileViewModel.logout()

                super.onOptionsItemSelected(item)
            }

            R.id.actionReportUser -> {
                val user = profileViewModel.profile.value?.user

                if (user != null) {
                    startActivity(
                        ReportProblemActivity.createIntent(
                            this,
                            ReportViewModel.ReportSubject.USER,
                            user.id
                        )
                    )

                    AnalyticsTracker.logEvent("ProfileReportUser")
                }

                super.onOptionsItemSelected(item)
            }

            R.id.addToFriends -> {
                val user = profileViewModel.profile.value?.user

                if (user != null) {
                    profileViewModel.handleFriendship(profileViewModel.profile.value?.user)

                    // The result carries the changed user's id, so the caller can update that
                    // user.
                    val intent = app.core.createIntent("user_id" to user.id)
                    setResult(Activity.RESULT_OK, intent)
                }

                super.onOptionsItemSelected(item)
            }

            android.R.id.home -> {
                onBackPressed()

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Finishing this way plays the reverse shared element transition instead of the default
        // back behaviour.
        supportFinishAfterTransition()
    }

    fun setupViewPager() {
        val username = intent?.extras?.getString("arg_username")

        // The profile page is always added, with -1 as its id when none is known. Reviews and
        // favorites are added only for a known user.
        adapter = HomePagerAdapter(supportFragmentManager).apply {
            addFragment(
                ProfileFragment.newInstance(profileViewModel.userId ?: -1L, profileViewModel.avatar, username),
                getString(R.string.detail_title)
            )

            if (profileViewModel.userId != null) {
                addFragment(
                    ReviewsFragment.newInstance(profileViewModel.userId),
                    getString(R.string.reviews)
                )

                addFragment(
                    ProfileFavoritesFragment.createFragment(),
                    getString(R.string.favorites)
                )

                // With three pages, a limit of 2 keeps every page alive while swiping.
                binding.viewPager.offscreenPageLimit = 2
                binding.tabLayout.setupWithViewPager(binding.viewPager, true)
            } else {
                optionsMenu?.removeItem(R.id.actionEdit)
                optionsMenu?.removeItem(R.id.actionReportUser)

                binding.tabLayout.visibility = View.GONE
                // Rebuilds the menu; onCreateOptionsMenu then returns without inflating, because
                // userId is null.
                invalidateOptionsMenu()
            }
        }

        binding.viewPager.adapter = adapter

        if (!profileViewModel.isTrackingDisabled) {
            // Page 1 (reviews) has no navigation source, so it skips the Firebase event but still
            // tracks "ProfileReviews". Any other index passes null to trackScreen.
            binding.viewPager.setPageChangeListener {
                val navigationType = when (it) {
                    0 -> NavigationSource.Profile
                    1 -> null
                    2 -> NavigationSource.Favorites
                    else -> null
                }

                if (navigationType != null) {
                    FirebaseAnalytics.getInstance(applicationContext)
                        .logEvent(
                            FirebaseAnalytics.Event.VIEW_ITEM, bundleOf(
                                FirebaseAnalytics.Param.CONTENT_TYPE to navigationType,
                                FirebaseAnalytics.Param.ITEM_ID to profileViewModel.userId?.toString(),
                                FirebaseAnalytics.Param.ITEM_NAME to username
                            )
                        )
                }

                val event = when (it) {
                    0 -> "ProfileOverview"
                    1 -> "ProfileReviews"
                    2 -> "ProfileFavorites"
                    else -> null
                }

                AnalyticsTracker.trackScreen(event)
            }
        }
    }

    companion object ActivityLauncher {
        fun createIntent(
            context: Context,
            userId: Long? = null,
            avatar: String? = null,
            userName: String? = null,
        ): Intent {
            // The screen open is tracked each time an intent is built, even if the intent is never
            // started.
            AnalyticsTracker.trackScreen("ProfileActivityOpen")

            return Intent(context, ProfileActivity::class.java).apply {
                val data = bundleOf().apply {
                    // A null userId is stored as -1, because a Bundle long cannot hold null.
                    putLong("user_id", userId ?: -1L)
                    putString("avatar", avatar)
                    putString("arg_username", userName)
                }

                putExtras(data)
            }
        }
    }
}
