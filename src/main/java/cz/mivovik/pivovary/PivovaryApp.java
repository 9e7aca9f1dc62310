/*
 * Application subclass that holds app-wide constants (date patterns, preference keys, intent
 * extras and a broadcast action), a set of static flags any component can read or change, a lazily
 * created event bus and a static application context. On start it initializes Flurry analytics,
 * stores the application context and builds one greenDAO DaoSession that it hands to both content
 * providers, so those providers get their session only here. The per-instance visited-id map is
 * reached through the Application object rather than statically.
 */
package cz.mivovik.pivovary;

import android.app.Application;
import android.content.Context;
import android.util.SparseIntArray;

import com.flurry.android.FlurryAgent;
import com.squareup.otto.Bus;

import cz.mivovik.pivovary.datasource.BreweryContentProvider;
import cz.mivovik.pivovary.datasource.SearchContentProvider;
import cz.mivovik.pivovary.model.greendao.DataManager;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;

public class PivovaryApp extends Application {

    /**
     * Two-digit day and month for dates; the date-time pattern leaves day and month unpadded and
     * adds a 24-hour time.
     */
    public static final String DATE_FORMAT = "dd. MM. yyyy";
    public static final String DATE_TIME_FORMAT = "d. M. yyyy, HH:mm";

    public static final String PREFERENCES_USER_NICK_KEY = "userNick";
    public static final String LAUNCH_COUNT_EXTRA_KEY = "launch_count2";
    public static final String LAST_COMMENT_READ_PREF_KEY = "lastCommentReadTime";
    public static final String LAST_MAP_LATITUDE_PREF_KEY = "lastMapLatitude";
    public static final String LAST_MAP_LONGITUDE_PREF_KEY = "lastMapLongitude";
    public static final String LAST_MAP_ZOOM_PREF_KEY = "lastMApZoom";

    public static final String SYNC_BROADCAST_ACTION = "cz.mobilesoft.pivovary.ACTION_SYNC";
    public static final String SYNC_CHANGES_EXTRA_KEY = "sync_changes";

    public static final String ITEM_ID_EXTRA_KEY = "item_id";
    public static final String LAST_SYNC_PREF_KEY = "pref_last_sync_3";

    public static final String PAY_BEER = "pay_beer";
    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    public static final int LUNCH_COUNTER = 4;
    public static boolean IS_PAID_VERSION = true;
    public static boolean isAlreadySinced = false;
    private static Bus bus;
    public static boolean isDatabaseRecreated = false;

    public static int unreadCommentCount = 0;
    public static boolean isUnreadCommentCountAlreadyDownloaded = false;

    public boolean isFirstLaunch = true;

    private static Context mContext;
    private SparseIntArray changedVisitedIdsForMap = new SparseIntArray();

    /**
     * Created on first call and the same instance is returned afterwards, so every poster and
     * subscriber shares one bus.
     */
    public static Bus getBus() {
        if (bus == null) {
            bus = new Bus();
        }
        return bus;
    }

    @Override public void onCreate() {
        super.onCreate();
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        // Must come before the DataManager line, which reads the context back through
        // getContext(); if the order were swapped, that call would get null.
        mContext = getApplicationContext();

        // A single session is shared by both providers, so their queries see the same DAO cache.
        DaoSession daoSession = new DataManager(getContext()).getDaoSession();
        BreweryContentProvider.setDaoSession(daoSession);
        SearchContentProvider.setDaoSession(daoSession);
    }

    public static Context getContext() {
        return mContext;
    }

    public SparseIntArray getChangedVisitedIdsForMap() {
        return changedVisitedIdsForMap;
    }

    public void setChangedVisitedIdsForMap(SparseIntArray changedVisitedIdsForMap) {
        this.changedVisitedIdsForMap = changedVisitedIdsForMap;
    }
}
