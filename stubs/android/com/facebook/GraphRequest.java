// Stand-in for the Facebook SDK's GraphRequest (there is no Graph API server here): DELETE of a "permissions" path
// revokes the token's permissions in memory; the answer reaches the callback on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback { void onCompleted(GraphResponse response); }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        // Other requests still answer, with success false; parameters are ignored, where the SDK
        // sends both to the Graph API.
        boolean revoke = httpMethod == HttpMethod.DELETE && graphPath.matches("/?me/permissions/?") && accessToken != null;
        if (revoke) accessToken.getPermissions().clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (callback != null) callback.onCompleted(new GraphResponse(new JSONObject().put("success", revoke)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
