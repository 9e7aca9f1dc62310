// Stand-in for the Facebook SDK's GraphResponse (there is no Graph API server here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) { this.json = json; }

    public JSONObject getJSONObject() { return json; }
}
