// Stand-in for Firebase Crashlytics (not served; needs a Google project): recorded exceptions are kept in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    public final List<Throwable> exceptions = new ArrayList<>();
    public final Map<String, String> keys = new HashMap<>();
    public String userId;

    /**
     * Needs no initialized FirebaseApp, unlike the real getInstance.
     */
    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void recordException(Throwable throwable) { exceptions.add(throwable); }

    public void setUserId(String id) { userId = id; }

    public void setCustomKey(String key, String value) { keys.put(key, value); }
}
