// Stand-in for the Facebook Android SDK's GraphResponse, written for this project: wraps the result JSON.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: 200, graphObject: " + json + ", error: null}";
    }
}
