// Stand-in for Firebase's FirebaseApp (Firebase is not served and needs a Google project): the default app in memory.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    public final Context applicationContext;

    private FirebaseApp(Context context) { applicationContext = context.getApplicationContext(); }

    /**
     * Never null, unlike the real one without configured options.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) defaultApp = new FirebaseApp(context);
        return defaultApp;
    }
}
