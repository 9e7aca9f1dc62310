package app.core

import android.content.Context

/**
 * Only clears locally stored user data; nothing is fetched here.
 */
internal fun syncRatings(applicationContext: Context) {
    UserDataDatabase(applicationContext).clearUserData()
}

/**
 * Null when no username has been stored.
 */
internal fun getRatingUsername(applicationContext: Context) : String? {
    return applicationContext.getSharedPreferences(
        "rating_pref",
        Context.MODE_PRIVATE
    ).getString("rating_pref_username", null)
}

internal fun fetchRatings(applicationContext: Context, callback: (List<RatingItem>) -> Unit) {
    UserDataDatabase(applicationContext).loadUserData(callback)
}
