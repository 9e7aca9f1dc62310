// Stand-in for the Facebook SDK's LoginManager (Facebook login needs the Facebook app or web login). No login screen
// exists here: the login intent started for the activity (request code 64206) carries the answer, the account of the
// e-mail in the system property standin.signin.email (default user@example.com). Handed back with RESULT_OK through
// CallbackManager.onActivityResult it gives onSuccess with the access token "facebook:<email>"; any other result
// gives onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final String EXTRA_EMAIL = "standin.signin.email", EXTRA_PERMISSIONS = "standin.permissions";
    private static final LoginManager INSTANCE = new LoginManager();
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() { return INSTANCE; }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    /**
     * Unlike the SDK, which throws FacebookException for publish permissions, nothing is checked
     * here.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("behavior", loginBehavior.name())
                .putExtra(EXTRA_EMAIL, System.getProperty(EXTRA_EMAIL, "user@example.com"))
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions)), REQUEST_CODE);
    }

    /**
     * Only the token is cleared; the SDK's logOut also clears the current Profile.
     */
    public void logOut() { AccessToken.setCurrentAccessToken(null); }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
            if (resultCode != Activity.RESULT_OK || email == null) {
                callback.onCancel();
                return true;
            }
            // The user ID is the e-mail's hash with the sign bit cleared, so it is never negative;
            // the SDK takes it from the server.
            AccessToken token = new AccessToken("facebook:" + email, String.valueOf(email.hashCode() & Integer.MAX_VALUE),
                    new HashSet<>(data.getStringArrayListExtra(EXTRA_PERMISSIONS)));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
            return true;
        });
    }
}
