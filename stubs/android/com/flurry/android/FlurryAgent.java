// Stand-in for Flurry analytics (the served versions lack FlurryAgent.init): logged events are kept in memory.
package com.flurry.android;

import android.content.Context;
import android.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    public static String apiKey;
    public static final List<Pair<String, Map<String, String>>> events = new ArrayList<>();

    /**
     * Only the key is kept; the context is ignored and, unlike Flurry, no session is started.
     */
    public static void init(Context context, String key) { apiKey = key; }

    public static void logEvent(String eventId) { logEvent(eventId, null); }

    public static void logEvent(String eventId, Map<String, String> parameters) { events.add(Pair.create(eventId, parameters)); }
}
