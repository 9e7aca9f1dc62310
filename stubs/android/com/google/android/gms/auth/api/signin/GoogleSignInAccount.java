// Stand-in for Play services Google sign-in account (needs Play services): e-mail and ID token; no photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String email, idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() { return email; }

    public String getIdToken() { return idToken; }

    public Uri getPhotoUrl() { return null; }
}
