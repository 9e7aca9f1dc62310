/*
 * Runs the sign-up screen, where a user signs in with Google, Facebook or an email account, but
 * only after ticking the terms checkbox. Google and Facebook logins end by passing a provider
 * token to LoginViewModel.signIn. The view model's state LiveData then drives the screen: Pending
 * shows a spinner, Empty with profile data either opens profile editing or returns RESULT_OK, and
 * Failed clears every session. onActivityResult gives every result to the Facebook CallbackManager
 * first, then routes the Google, email-login and profile-edit results. initSignInClients must run
 * in onCreate before any click or result, because both lateinit clients are used there.
 */
package cz.mivovik.pivovary.view.ui.connect.signup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import auth.LoginViewModel
import auth.SignType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.base.BindingActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import app.core.isNetworkAvailable
import app.core.loadImageFromUrl
import app.core.sendBroadcastAction
import app.core.setOnClick
import app.core.setTranslucentStatusBar
import app.core.showSnackbar
import cz.mivovik.pivovary.R
import app.databinding.ActivitySignUpBinding
import cz.mivovik.pivovary.view.ui.connect.login.LoginActivity
import cz.mivovik.pivovary.view.ui.home.HomeActivity
import cz.mivovik.pivovary.view.ui.profile.edit.EditProfileActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending

class SignUpActivity : BindingActivity<ActivitySignUpBinding>() {

    /**
     * The three request codes must stay distinct, since onActivityResult tells the result sources
     * apart by them alone.
     */
    companion object {
        private const val GOOGLE_SIGN_IN = 9001
        private const val LOGIN_REQUEST_CODE = 1235
        private const val UPDATE_PROFILE_CODE = 1236
        /**
         * Read by isFirstTimeLaunch and passed on to HomeActivity, so the home screen sees the
         * same first-launch flag.
         */
        private const val EXTRA_FIRST_TIME_LAUNCH = "first_time_launch"
        /**
         * Broadcast when the state reaches Empty with a profile, and also on Failed.
         */
        private const val PROFILE_UPDATED = "cz.example.pivovary.profile_updated"

        /**
         * A null fragment does nothing. The activity is started from the fragment, so the result
         * goes to that fragment's onActivityResult with LOGIN_REQUEST_CODE. With askConfirmation,
         * the launch happens only from the dialog's positive button.
         */
        fun requireLogin(
            fragment: Fragment?,
            @StringRes message: Int = R.string.login_required_description,
            askConfirmation: Boolean = true
        ) {
            if (fragment != null) {
                if (askConfirmation) {
                    fragment.requireContext().showLoginRequiredDialog(message) {
                        fragment.startActivityForResult(
                            Intent(
                                fragment.context,
                                SignUpActivity::class.java
                            ),
                            LOGIN_REQUEST_CODE
                        )
                    }
                } else {
                    fragment.startActivityForResult(
                        Intent(
                            fragment.context,
                            SignUpActivity::class.java
                        ),
                        LOGIN_REQUEST_CODE
                    )
                }
            }
        }

        private fun Context.showLoginRequiredDialog(
            @StringRes message: Int,
            onPositiveClick: () -> Unit
        ) {
            // The negative button has a null listener, so it only dismisses the dialog and never
            // launches sign-up.
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.login_required)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.login_button_submit) { dialog, which -> onPositiveClick() }
                .show()
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivitySignUpBinding = ActivitySignUpBinding::inflate

    private val viewModel by viewModel<LoginViewModel>()
    /**
     * Both lateinit fields are set in initSignInClients. Touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var callbackManager: CallbackManager

    private fun signOutGoogle() {
        // addOnCompleteListener fires on both success and failure of signOut, so revokeAccess is
        // always attempted after it.
        mGoogleSignInClient.signOut().addOnCompleteListener {
            mGoogleSignInClient.revokeAccess()
        }
    }

    private fun loginWithFacebook() {
        val loginManager = LoginManager.getInstance()
        // Logging out first drops any cached Facebook session, so the login dialog is shown again
        // instead of silently reusing an old token.
        loginManager.logOut()
        // The callback is registered against callbackManager. It only fires once onActivityResult
        // forwards the login result to that manager.
        loginManager.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val accessToken = loginResult.accessToken
                    // Builds the avatar URL from the Facebook user id, asking for a 256 by 256
                    // picture.
                    val photoUrl =
                        "https://graph.facebook.com/" + loginResult.accessToken.userId + "/picture?width=256&height=256"
                    binding.avatar.loadImageFromUrl(photoUrl)
                    viewModel.signIn(SignType.Facebook, accessToken.token)
                }

                // A cancel gets the same cleanup as an error, but without the error snackbar.
                override fun onCancel() {
                    onLoginFailed()
                }

                override fun onError(exception: FacebookException) {
                    onLoginFailed()
                    showErrorSnackbar(R.string.error_generic)
                }
            })
        // DIALOG_ONLY makes the SDK use its web login dialog rather than handing off to the
        // Facebook app.
        loginManager.setLoginBehavior(LoginBehavior.DIALOG_ONLY)
            .logInWithReadPermissions(
                this,
                listOf("email", "public_profile")
            )
    }

    private fun isFirstTimeLaunch(): Boolean {
        // A missing intent or a missing extra both yield false.
        return intent?.getBooleanExtra(EXTRA_FIRST_TIME_LAUNCH, false) ?: false
    }

    private fun buildConditionsText(): SpannableString {
        val conditionsText = getString(R.string.conditions_of_use)
        val policyText = getString(R.string.privacy_policy)
        val confirmText = getString(R.string.confirm_agree_with) +
                " $conditionsText" +
                " ${getString(R.string.and)}" +
                " $policyText"
        val spannableStringBuilder = SpannableString(confirmText)
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl(
                        widget.context,
                        "https://www.hopvale.example/conditions-of-use-mobile"
                    )
                }

                // Keeps the link colour set by the superclass but removes the underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            },
            confirmText.indexOf(conditionsText),
            confirmText.indexOf(conditionsText) + conditionsText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openUrl(
                        widget.context,
                        "https://www.hopvale.example/privacy-policy-mobile"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            },
            confirmText.indexOf(policyText),
            confirmText.indexOf(policyText) + policyText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // toolbar
        setSupportActionBar(binding.toolbar)
        // The up indicator is drawn as a cancel icon. Its tap is handled in onOptionsItemSelected.
        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.ic_cancel_24dp)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        setTranslucentStatusBar()

        initSignInClients()

        // Every sign-in button is gated by the terms checkbox. Without it, only the terms dialog
        // appears.
        binding.googleSignInButton.setOnClick {
            if (binding.checkBox.isChecked) {
                if (this.isNetworkAvailable()) {
                    // Signing out before launching makes Google show its account picker instead of
                    // reusing the last account.
                    mGoogleSignInClient.signOut()
                    val signInIntent = mGoogleSignInClient.signInIntent
                    startActivityForResult(signInIntent, GOOGLE_SIGN_IN)
                } else {
                    showErrorSnackbar(R.string.no_internet_connection)
                }

                // The analytics event is logged whenever the checkbox is ticked, even when the
                // network check failed and no sign-in started.
                AnalyticsTracker.logEvent(
                    "ProfileSignIn",
                    "Value" to "Google"
                )
            } else {
                showTermsDialog(it.context)
            }
        }
        binding.facebookButton.setOnClick {
            if (binding.checkBox.isChecked) {
                if (this.isNetworkAvailable()) loginWithFacebook()
                else showErrorSnackbar(R.string.no_internet_connection)

                AnalyticsTracker.logEvent(
                    "ProfileSignIn",
                    "Value" to "Facebook"
                )
            } else {
                showTermsDialog(it.context)
            }
        }
        binding.emailButton.setOnClick {
            // Unlike Google and Facebook, the email path does no network check here. Its result
            // comes back as LOGIN_REQUEST_CODE.
            if (binding.checkBox.isChecked) {
                val loginIntent = Intent(this, LoginActivity::class.java)
                startActivityForResult(
                    loginIntent,
                    LOGIN_REQUEST_CODE
                )

                AnalyticsTracker.logEvent(
                    "ProfileSignIn",
                    "Value" to "HopvaleAccount"
                )
            } else {
                showTermsDialog(it.context)
            }
        }

        binding.termsText.text = buildConditionsText()
        // Without LinkMovementMethod, the ClickableSpans set by buildConditionsText would not
        // receive taps.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()

        // Empty with null profile data changes nothing on screen, so a previously shown spinner
        // stays visible.
        viewModel.state.observe(this) {
            when (it) {
                Pending -> setLoading(true)
                Empty -> {
                    val profile = viewModel.profileData
                    if (profile != null) {
                        sendBroadcastAction(
                            PROFILE_UPDATED
                        )
                        // When isLoggingIn is true, profile editing opens with the flag true. Its
                        // result returns as UPDATE_PROFILE_CODE, and the screen finishes from
                        // there.
                        if (viewModel.isLoggingIn) {
                            startActivityForResult(
                                EditProfileActivity.createIntent(
                                    this, profile, true
                                ), UPDATE_PROFILE_CODE
                            )
                        } else {
                            setResult(RESULT_OK)
                            launchHomeOrFinish()
                        }
                    }
                }
                is Failed -> {
                    sendBroadcastAction(
                        PROFILE_UPDATED
                    )
                    // Restores the buttons hidden by Pending before the sessions are cleared and
                    // the error is shown.
                    setLoading(false)
                    onLoginFailed()
                    showErrorSnackbar(R.string.error_generic)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Closing through the up button goes through launchHomeOrFinish without setting a result,
        // so a first launch still reaches the home screen.
        if (item.itemId == android.R.id.home) {
            launchHomeOrFinish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears the Facebook, Google and app sessions together, so the next attempt with any provider
     * starts from a signed-out state.
     */
    private fun onLoginFailed() {
        revokeFacebookPermissions()
        signOutGoogle()
        viewModel.logout()
    }

    private fun initSignInClients() {
        // configure Google sign in
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .requestProfile()
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        callbackManager = CallbackManager.Factory.create()
    }

    private fun revokeFacebookPermissions() {
        val accessToken = AccessToken.getCurrentAccessToken()
        // Without a current token there is nothing to revoke, so no Graph request is sent.
        if (accessToken == null) {
            // not logged in
            return
        }
        // The DELETE on the permissions edge runs asynchronously. The local Facebook logout only
        // happens in its callback, after the request returns.
        val graphRequest = GraphRequest(
            accessToken,
            "/me/permissions/",
            null,
            HttpMethod.DELETE,
            {
                LoginManager.getInstance().logOut()
            }
        )
        graphRequest.executeAsync()
    }

    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult with ApiException::class.java rethrows a failed task as ApiException,
            // which the catch below handles.
            val account = completedTask.getResult(ApiException::class.java)
            val userId = account?.idToken
            // The photo URL gets a size=256 query appended, and it stays null when there is no
            // account or no photo.
            val photoUrl = account?.photoUrl?.let { "$it?size=256" }
            binding.avatar.loadImageFromUrl(photoUrl)

            viewModel.signIn(SignType.Google, userId ?: "invalid")
        } catch (e: ApiException) {
            if (e.statusCode != 12501) { // not if error is 12501 (user cancelled, not an error)
                showErrorSnackbar(R.string.error_generic)
            }
            onLoginFailed()
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // Exactly one of the button group and the progress bar is visible at any time.
        binding.loginGroup.visibility = if (!isLoading) View.VISIBLE else View.GONE
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showErrorSnackbar(@StringRes message: Int) {
        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or replaced.
        showSnackbar(
            message,
            BaseTransientBottomBar.LENGTH_INDEFINITE
        )
    }

    private fun openUrl(context: Context?, url: String) {
        try {
            // A null context does nothing. If no app can open the URL, the thrown exception is
            // recorded to Crashlytics instead of crashing.
            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ex: Exception) {
            Firebase.crashlytics.recordException(ex)
        }
    }

    private fun showTermsDialog(context: Context) {
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.terms_and_conditions_confirm_message)
            .setPositiveButton(
                R.string.confirm
            ) { _, _ -> }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook login results use request codes that match none of the branches below. That is
        // why every result is passed to callbackManager before routing.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == GOOGLE_SIGN_IN -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleGoogleSignInResult(task)
            }
            // request code returned from LoginActivity
            requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK -> {
                setResult(RESULT_OK)
                launchHomeOrFinish()
            }
            // request code returned from edit profile
            requestCode == UPDATE_PROFILE_CODE -> {
                setLoading(false)
                setResult(RESULT_OK)
                launchHomeOrFinish()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun launchHomeOrFinish() {
        // On a first launch, home is started while this activity stays in the back stack.
        // Otherwise the activity finishes with any shared-element transition.
        if (isFirstTimeLaunch()) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra(EXTRA_FIRST_TIME_LAUNCH, true)
            startActivity(intent)
        } else {
            supportFinishAfterTransition()
        }
    }
}
