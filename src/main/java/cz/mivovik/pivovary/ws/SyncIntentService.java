/*
 * Runs a background sync on the IntentService worker thread. It pulls breweries changed since the
 * stored last-sync time, applies deletions and saves the rest. It then fetches rating summaries
 * and writes the average and count onto the matching breweries. Finally it broadcasts the number
 * of saved breweries. A fresh DaoSession per intent gives this thread its own session, and the
 * last-sync time in shared preferences links one run to the next.
 */
package cz.mivovik.pivovary.ws;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cz.mivovik.pivovary.datasource.BreweryDataSource;
import cz.mivovik.pivovary.model.RatingInfo;
import cz.mivovik.pivovary.model.greendao.DataManager;
import cz.mivovik.pivovary.model.greendao.generated.Brewery;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;
import cz.mivovik.pivovary.model.retrofit.BreweryWS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SyncIntentService extends IntentService {

    private SharedPreferences prefs;
    private BreweriesService breweriesService;
    /**
     * Once set to true it is never reset, so only the first intent handled by this service
     * instance syncs; later intents queued to the same instance do nothing.
     */
    private boolean isAlreadySyncing = false;

    private long lastSync;

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public SyncIntentService() {
        super("SyncIntentService");
    }

    /**
     * The IntentService calls this method from the default worker thread with the intent that started the service.
     * When this method returns, IntentService stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        /**
         * Create new DataManager instance to get the new DAO session for this thread
         */
        DaoSession daoSession = new DataManager(getApplicationContext()).getDaoSession();
        if (!isAlreadySyncing) {

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            breweriesService = ServiceGenerator.createService();

            isAlreadySyncing = true;
            // get data from last sync
            lastSync = prefs.getLong("pref_last_sync_3", 0L);
            // A stored value of 0, meaning no sync has been recorded, first wipes all breweries
            // from the database.
            if (lastSync == 0) {
                // first sync -> delete all the breweries and load them again
                BreweryDataSource.delete(daoSession);
            } else {
                // Later syncs wait three seconds before the network call; an interrupt only ends
                // the wait early.
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // sync breweries
            int numberOfChangedBreweries = syncBreweries(daoSession);
            // sync ratings
            syncRatings(daoSession);

            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("cz.mobilesoft.pivovary.ACTION_SYNC");
            broadcastIntent.putExtra("sync_changes", numberOfChangedBreweries);
            sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Sync breweries received from server with DB. Breweries marked as deleted are removed from DB.
     *
     * @return number of modified breweries
     */
    private int syncBreweries(DaoSession daoSession) {

        List<Brewery> breweries = new ArrayList<>();
        try {
            // A null body throws inside the loop and lands in the catch, just like a network or
            // parsing failure.
            List<BreweryWS> breweriesWS = breweriesService.getBreweriesUpdatedSince(lastSync).execute().body();

            // convert WS breweries on DB ones
            for (BreweryWS breweryWS : breweriesWS) {
                // Breweries flagged as deleted are removed at once; the others are only collected
                // here and saved after the loop.
                if (breweryWS.getDeleted() == 0) {
                    breweries.add(breweryWS.getBrewery());
                } else {
                    BreweryDataSource.deleteById(daoSession, breweryWS.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips the save and the timestamp update, so the next run asks again
            // from the same lastSync; deletions already made stay in place.
            return 0;
        }
        // save breweries in the DB
        BreweryDataSource.saveInTx(daoSession, breweries);

        // save last sync
        daoSession.clear();
        prefs.edit().putLong("pref_last_sync_3", System.currentTimeMillis()/1000).apply();

        return breweries == null ? 0 : breweries.size();
    }

    /**
     * Load all ratings and store the average rating and count of ratings to the matching breweries
     */
    private void syncRatings(DaoSession daoSession) {

        List<RatingInfo> ratings = null;
        try {
            // Only IOException is caught here; a null body leaves ratings null, and the update is
            // skipped.
            ratings = breweriesService.getAllRatings().execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (ratings != null && ratings.size() > 0) {
            // get list of breweries from DB
            List<Brewery> breweries = BreweryDataSource.getBreweries(daoSession);
            for (RatingInfo rating : ratings) {
                for (Brewery brewery : breweries) {
                    // Each rating scans the brewery list until the ids match; ratings for
                    // breweries that are not in the database are ignored.
                    if (brewery.getId().longValue() == rating.breweryId) {
                        brewery.setRatingValue(rating.averageRating);
                        brewery.setRatingCount(rating.count);
                        break;
                    }
                }
            }

            // Every brewery is written back in one transaction, including those whose rating did
            // not change.
            BreweryDataSource.saveInTx(daoSession, breweries);
        }
    }
}
