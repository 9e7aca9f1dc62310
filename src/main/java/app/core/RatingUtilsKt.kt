/*
 * Small helpers for the user's ratings. They clear or load the stored user data through
 * UserDataDatabase, with loading reporting through a callback. They also read the saved rating
 * username from private shared preferences, returning null when none is stored, and read the
 * device's ANDROID_ID from secure settings.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

internal fun syncRatings(applicationContext: Context) {
    UserDataDatabase(applicationContext).clearUserData()
}

internal fun getRatingUsername(applicationContext: Context) : String? {
    return applicationContext.getSharedPreferences(
        "rating_pref",
        Context.MODE_PRIVATE
    ).getString("rating_pref_username", null)
}

internal fun fetchRatings(applicationContext: Context, callback: (List<RatingItem>?) -> Unit) {
    UserDataDatabase(applicationContext).loadUserData(callback)
}

@SuppressLint("HardwareIds")
fun getAndroidId(context: Context): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
