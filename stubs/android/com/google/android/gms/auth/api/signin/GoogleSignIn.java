// Stand-in for Play services Google sign-in (needs Play services and a Google account). No sign-in screen exists here:
// the sign-in intent itself carries the answer, the account of the e-mail in the system property standin.signin.email
// (default user@example.com). Handing that intent back to getSignedInAccountFromIntent gives the account, whose ID
// token is "google:<email>"; a null intent (a cancelled sign-in) gives a failed task, ApiException status 12501.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String EXTRA_EMAIL = "standin.signin.email", EXTRA_ID_TOKEN = "standin.signin.idToken";

    /**
     * The activity is ignored; unlike Play services, the client is not tied to it.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return Tasks.forException(new ApiException(new Status(12501))); // sign-in cancelled
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID_TOKEN)));
    }
}
