/*
 * Wraps one private SharedPreferences file as typed properties: each getter reads a single key
 * with a fixed default, and each setter writes it with an asynchronous apply(). Session state
 * (token, refresh token, profile) feeds authorizationHeader and isCurrentUser, and clearSession
 * wipes all three together. Enums are stored by constant name, objects and lists as Gson JSON
 * strings, and the last map position as three separate floats. The profile setter also pushes the
 * user's identity to the crash reporter before saving.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import app.converters.GetterBasedJsonAdapter
import app.api.response.UserProfile
import app.ui.BreweryRating
import app.ui.BreweryState
import app.ui.CommentSortType
import app.ui.SortType
import app.ui.TaproomFilter
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.domain.models.item.OpenHours
import crash.CrashReporter

/**
 * Every instance opens the same named file, so a value written through one instance is read by the
 * others.
 */
class AppPreferences(context: Context) {

    /**
     * Builds an Authorization header value from the stored token: token abc gives "Bearer abc",
     * and it is null when no token is stored.
     */
    val authorizationHeader: String?
        get() =
            token?.let {
                "Bearer $it"
            }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString(PREF_TOKEN, null)
        set(value) {
            // Writing null removes the key, so the getter falls back to null; apply updates memory
            // at once and writes to disk later.
            prefs.edit().putString(PREF_TOKEN, value).apply()
        }

    var refreshToken: String?
        get() = prefs.getString(PREF_REFRESH_TOKEN, null)
        set(value) {
            prefs.edit().putString(PREF_REFRESH_TOKEN, value).apply()
        }

    var userProfile: UserProfile?
        get() = prefs.getString(PREF_PROFILE, null)?.let { Gson().fromJson(it, UserProfile::class.java) }
        set(value) {
            val editor = prefs.edit()

            // The crash reporter is updated before the profile is saved; for a null profile the id
            // becomes the text "null" and email and username become empty strings.
            CrashReporter.getInstance().onStart(value?.id.toString())
            CrashReporter.getInstance().setUserProperty("userEmail", value?.email.orEmpty())
            CrashReporter.getInstance().setUserProperty("userName", value?.username.orEmpty())

            // Writing goes through GetterBasedJsonAdapter while the getter reads with a plain
            // Gson, so a round trip needs that adapter's JSON to match UserProfile's fields. A
            // null profile is written as the text "null", which the getter reads back as null.
            val profileJson = GsonBuilder()
                .registerTypeAdapter(
                    UserProfile::class.java,
                    GetterBasedJsonAdapter()
                ).create()
                .toJson(value)
            editor.putString(PREF_PROFILE, profileJson)
            editor.apply()
        }

    /**
     * Each of these three writes is applied on its own, and setting userProfile to null also
     * resets the crash reporter's user fields.
     */
    fun clearSession() {
        token = null
        refreshToken = null
        userProfile = null
    }

    /**
     * Compares against the stored profile's id, so a null userId returns true when no profile is
     * stored.
     */
    fun isCurrentUser(userId: Long?): Boolean = userProfile?.id == userId

    var sentRatings: Boolean
        get() = prefs.getBoolean(SENT_RATINGS, false)
        set(value) {
            prefs.edit().putBoolean(SENT_RATINGS, value).apply()
        }

    var showCaseShown: Boolean
        get() = prefs.getBoolean(SHOW_CASE_SHOWN, false)
        set(value) {
            prefs.edit().putBoolean(SHOW_CASE_SHOWN, value).apply()
        }

    var oldDbProcessed: Boolean
        get() = prefs.getBoolean(PREF_OLD_DB_PROCESSED, false)
        set(value) {
            prefs.edit().putBoolean(PREF_OLD_DB_PROCESSED, value).apply()
        }

    /**
     * valueOf throws when the stored name matches no constant, so renaming a SortType constant
     * breaks values saved under the old name. ByDistance is used when the key is absent, and the
     * elvis only satisfies Kotlin's nullable return.
     */
    var sortType: SortType
        get() = SortType.valueOf(prefs.getString(PREF_SORT_TYPE, SortType.ByDistance.name) ?: SortType.ByDistance.name)
        set(value) {
            prefs.edit().putString(PREF_SORT_TYPE, value.name).apply()
        }

    var commentSortType: CommentSortType
        get() = CommentSortType.valueOf(
            prefs.getString(PREF_COMMENT_SORT_TYPE, CommentSortType.Created.name) ?: CommentSortType.Created.name
        )
        set(value) {
            prefs.edit().putString(PREF_COMMENT_SORT_TYPE, value.name).apply()
        }

    /**
     * Uses the same name-based storage as sortType, with All when the key is unset.
     */
    var taproom: TaproomFilter
        get() = TaproomFilter.valueOf(prefs.getString(PREF_TAPROOM, TaproomFilter.All.name) ?: TaproomFilter.All.name)
        set(value) {
            prefs.edit().putString(PREF_TAPROOM, value.name).apply()
        }

    var breweryRating: BreweryRating
        get() = BreweryRating.valueOf(
            prefs.getString(PREF_BREWERY_RATING, BreweryRating.All.name) ?: BreweryRating.All.name
        )
        set(value) {
            prefs.edit().putString(PREF_BREWERY_RATING, value.name).apply()
        }

    var breweryState: BreweryState
        get() = BreweryState.valueOf(prefs.getString(PREF_BREWERY_STATE, BreweryState.All.name) ?: BreweryState.All.name)
        set(value) {
            prefs.edit().putString(PREF_BREWERY_STATE, value.name).apply()
        }

    var wasUpdatedWithDeleted: Boolean
        get() = prefs.getBoolean(PREF_WAS_UPDATED_WITH_DELETED, false)
        set(value) {
            prefs.edit().putBoolean(PREF_WAS_UPDATED_WITH_DELETED, value).apply()
        }

    var wasUpdatedWithTaprooms: Boolean
        get() = prefs.getBoolean(PREF_WAS_UPDATED_WITH_TAPROOMS, false)
        set(value) {
            prefs.edit().putBoolean(PREF_WAS_UPDATED_WITH_TAPROOMS, value).apply()
        }

    var syncCountriesV65: Boolean
        get() = prefs.getBoolean(PREF_SYNC_COUNTRIES_V_6_5, false)
        set(value) {
            prefs.edit().putBoolean(PREF_SYNC_COUNTRIES_V_6_5, value).apply()
        }

    var locationPermissionRequested: Boolean
        get() = prefs.getBoolean(PREF_WAS_LOCATION_PERMISSION_REQUESTED, false)
        set(value) {
            prefs.edit().putBoolean(PREF_WAS_LOCATION_PERMISSION_REQUESTED, value).apply()
        }

    /**
     * Stored as Gson JSON; setting null stores the text "null", which reads back as null.
     */
    var suggestedBrewery: BreweryEntity?
        get() = prefs.getString(PREF_SUGGESTETED_BREWEREY, null)?.let { Gson().fromJson(it, BreweryEntity::class.java) }
        set(value) {
            prefs
                .edit()
                .putString(PREF_SUGGESTETED_BREWEREY, Gson().toJson(value))
                .apply()
        }

    var suggestedBreweryOpenHours: List<OpenHours>?
        get() =
            prefs
                .getString(PREF_SUGGESTETED_BREWEREY_OPEN_HOURS, null)
                ?.let {
                    // The TypeToken subclass gives Gson the generic element type; without it, the
                    // list items would come back as generic maps instead of OpenHours.
                    val type = OpenHoursTypeToken().type
                    Gson()
                        .fromJson<List<OpenHours>>(it, type)
                }
        set(value) {
            prefs
                .edit()
                .putString(PREF_SUGGESTETED_BREWEREY_OPEN_HOURS, Gson().toJson(value))
                .apply()
        }

    /**
     * Defaults to true, unlike the other flags here.
     */
    var showCorona: Boolean
        get() = prefs.getBoolean(PREF_SHOW_CORONA, true)
        set(value) {
            prefs.edit().putBoolean(PREF_SHOW_CORONA, value).apply()
        }

    var coronaNewsCountries: Set<String>
        get() = prefs.getStringSet(PREF_CORONA_NEWS_COUNTRIES, null) ?: mutableSetOf()
        set(value) {
            prefs.edit().putStringSet(PREF_CORONA_NEWS_COUNTRIES, value).apply()
        }

    var hasPickedCountries: Boolean
        get() = prefs.getBoolean(PREF_HAS_PICKED_COUNTRIES, false)
        set(value) {
            prefs.edit().putBoolean(PREF_HAS_PICKED_COUNTRIES, value).apply()
        }

    var mapLastPosition: Pair<LatLng, Float>
        get() =
            Pair(
                LatLng(
                    prefs.getFloat(PREF_MAP_LAST_LAT, -1f).toDouble(),
                    prefs.getFloat(PREF_MAP_LAST_LNG, -1f).toDouble()
                ),
                prefs.getFloat(PREF_MAP_LAST_ZOOM, -1f)
            )
        set(value) {
            // Coordinates are narrowed to Float, which keeps about seven significant digits, so
            // 50.0755381 may read back as about 50.07554.
            prefs
                .edit()
                .putFloat(PREF_MAP_LAST_LAT, value.first.latitude.toFloat())
                .putFloat(PREF_MAP_LAST_LNG, value.first.longitude.toFloat())
                .putFloat(PREF_MAP_LAST_ZOOM, value.second)
                .apply()
        }

    var mapType: Int
        get() = prefs.getInt(PREF_MAP_TYPE, 1)
        set(value) {
            prefs.edit().putInt(PREF_MAP_TYPE, value).apply()
        }

    var ratingsSince: Long
        get() = prefs.getLong(PREF_RATINGS_SINCE, 0)
        set(value) {
            prefs.edit().putLong(PREF_RATINGS_SINCE, value).apply()
        }

    var rateDialogShownDate: Long
        get() = prefs.getLong(PREF_RATE_DIALOG_SHOWN_DATE_V2, 0)
        set(value) {
            prefs.edit().putLong(PREF_RATE_DIALOG_SHOWN_DATE_V2, value).apply()
        }

    fun setFirstTimeRated(firstTimeRated: Boolean) {
        prefs.edit().putBoolean(PREF_FIRST_TIME_RATED, firstTimeRated).apply()
    }

    fun isIntroShown() = prefs.getBoolean(PREF_INTRO_SHOWN, false)

    fun setIntroShown(introShown: Boolean) = prefs.edit().putBoolean(PREF_INTRO_SHOWN, introShown).apply()

    companion object {
        // File name passed to getSharedPreferences; changing it, or any key below, leaves values
        // already stored unreachable.
        private const val PREFS = "cz.mivovik.pivovary.prefs"

        private const val PREF_TOKEN = "cz.mivovik.pivovary.prefs.token"
        private const val PREF_REFRESH_TOKEN = "cz.mivovik.pivovary.prefs.refresh_token"
        private const val PREF_PROFILE = "cz.mivovik.pivovary.prefs.profile"

        private const val PREF_FIRST_TIME_RATED = "pref_first_time_rated"
        private const val PREF_INTRO_SHOWN = "pref_intro_shown"

        private const val PREF_OLD_DB_PROCESSED = "pref_old_db_processed"

        private const val SENT_RATINGS = "pref_sent_ratings"
        private const val SHOW_CASE_SHOWN = "pref_show_case_shown"

        private const val PREF_SORT_TYPE = "PREF_SORT_TYPE"
        private const val PREF_COMMENT_SORT_TYPE = "PREF_COMMENT_SORT_TYPE"
        private const val PREF_TAPROOM = "PREF_TAPROOM"
        private const val PREF_BREWERY_RATING = "PREF_BREWERY_RATING"
        private const val PREF_BREWERY_STATE = "PREF_BREWERY_STATE"

        private const val PREF_SUGGESTETED_BREWEREY = "PREF_SUGGESTETED_BREWEREY"
        private const val PREF_SUGGESTETED_BREWEREY_OPEN_HOURS = "PREF_SUGGESTETED_BREWEREY_OPEN_HOURS"

        private const val PREF_WAS_UPDATED_WITH_DELETED = "PREF_WAS_UPDATED_WITH_DELETED"
        private const val PREF_WAS_UPDATED_WITH_TAPROOMS = "PREF_WAS_UPDATED_WITH_TAPROOMS"
        // The trailing space is part of the key, so trimming it would orphan values already stored
        // under it.
        private const val PREF_SYNC_COUNTRIES_V_6_5 = "PREF_SYNC_COUNTRIES_V_6_5 "
        private const val PREF_WAS_LOCATION_PERMISSION_REQUESTED = "PREF_WAS_LOCATION_PERMISSION_REQUESTED"

        private const val PREF_SHOW_CORONA = "PREF_SHOW_CORONA"
        private const val PREF_CORONA_NEWS_COUNTRIES = "PREF_CORONA_NEWS_COUNTRIES"
        private const val PREF_HAS_PICKED_COUNTRIES = "PREF_HAS_PICKED_COUNTRIES"

        private const val PREF_MAP_LAST_LAT = "PREF_MAP_LAST_LAT"
        private const val PREF_MAP_LAST_LNG = "PREF_MAP_LAST_LNG"
        private const val PREF_MAP_LAST_ZOOM = "PREF_MAP_LAST_ZOOM"

        // The trailing space is part of the stored key, as in PREF_SYNC_COUNTRIES_V_6_5.
        private const val PREF_MAP_TYPE = "PREF_MAP_TYPE "

        private const val PREF_RATINGS_SINCE = "PREF_RATINGS_SINCE"

        private const val PREF_RATE_DIALOG_SHOWN_DATE_V2 = "PREF_RATE_DIALOG_SHOWN_DATE_V2"
    }

    /**
     * The subclass keeps ArrayList<OpenHours> available at runtime, so the deserialized value is
     * an ArrayList.
     */
    private class OpenHoursTypeToken : TypeToken<ArrayList<OpenHours>>()
}
