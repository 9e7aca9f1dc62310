// Stand-in for the Facebook SDK's AccessToken (Facebook login needs the Facebook app or web login): the current token
// is kept in memory; LoginManager makes it from the login intent's answer.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;
    private final String token, userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken accessToken) { current = accessToken; }

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    /**
     * Returned mutable, so GraphRequest can clear it; the SDK's token keeps an unmodifiable set.
     */
    public Set<String> getPermissions() { return permissions; }
}
