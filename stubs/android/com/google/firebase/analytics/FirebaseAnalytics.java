// Stand-in for Firebase Analytics (not served; needs a Google project): logged events are kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Stores the event unchecked; the real class rejects invalid event names such as over-long
     * ones.
     */
    public void logEvent(String name, Bundle params) { events.add(Pair.create(name, params)); }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SEARCH = "search";
        public static final String VIEW_ITEM = "view_item";
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String SCREEN_NAME = "screen_name";
    }
}
