// Stand-in for Play services Google sign-in options (needs Play services): whether the sign-in asks for an ID token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) { this.serverClientId = serverClientId; }

    public static final class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) { serverClientId = options.serverClientId; }

        /**
         * Any value, even null, is taken; Play services rejects an empty server client ID.
         */
        public Builder requestIdToken(String serverClientId) { this.serverClientId = serverClientId; return this; }

        /** The e-mail and the basic profile are always part of the stand-in account. */
        public Builder requestEmail() { return this; }

        public Builder requestProfile() { return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(serverClientId); }
    }
}
