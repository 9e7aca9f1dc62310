// Stand-in for Play services Google sign-in (needs Play services): see GoogleSignIn for how the intent answers.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) { this.options = options; }

    public Intent getSignInIntent() {
        String email = System.getProperty(GoogleSignIn.EXTRA_EMAIL, "user@example.com");
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(GoogleSignIn.EXTRA_EMAIL, email);
        if (options.serverClientId != null) intent.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google:" + email);
        return intent;
    }

    /** No session is kept on this side, so there is nothing more to end. */
    public Task<Void> signOut() { return Tasks.forResult(null); }

    /**
     * Succeeds at once and revokes nothing, unlike Play services, which withdraws the access the
     * app was granted.
     */
    public Task<Void> revokeAccess() { return Tasks.forResult(null); }
}
