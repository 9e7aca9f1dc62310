/*
 * Edits the logged-in user's own profile. A taken username must show an error. Then a new name,
 * first name, country and picture are saved and must appear on the profile and on the server. The
 * profile starts the editor for a result, and the editor starts the picture steps for results.
 * Each of these results is handed back by hand with receiveResult or receiveResultOf.
 */
package cz.mivovik.pivovary.view.ui.profile.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.Spinner
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import com.google.android.material.textfield.TextInputLayout
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.koin
import cz.mivovik.pivovary.launch
import cz.mivovik.pivovary.receiveResultOf
import cz.mivovik.pivovary.tap
import cz.mivovik.pivovary.texts
import cz.mivovik.pivovary.view.ui.profile.ProfileActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.ui2"])
class EditProfileActivityTest : AppTest() {

    @Test
    fun takenUsernameThenEditedProfileShows() {
        val app = RuntimeEnvironment.getApplication()
        // The country spinner lists stored countries, so two are saved before the editor opens.
        io { koin<BreweryRepository>().run { save(Country("CZ")); save(Country("SK")) } }
        login("jana", "Chmel2024")
        val users = koin<UserWebRepository>()
        // The old avatar is kept so the test can check afterwards that saving changed it.
        val oldAvatar = users.profile!!.avatar
        val profile = launch<ProfileActivity>(ProfileActivity.createIntent(app, 1L, oldAvatar))
        waitFor { "jana" in profile.texts }
        shadowOf(profile).clickMenuItem(R.id.actionEdit)
        val edit = launch<EditProfileActivity>(shadowOf(profile).nextStartedActivityForResult.intent)

        val name = edit.requireViewById<EditText>(R.id.displayNameEditText)
        name.requestFocus()
        name.setText("tomas")
        // Focus moves off the name field after a taken name is typed, and the layout must then
        // show the not-available error.
        edit.requireViewById<EditText>(R.id.firstNameEditText).requestFocus()
        val nameLayout = edit.requireViewById<TextInputLayout>(R.id.displayNameInputLayout)
        waitFor { nameLayout.error == edit.getString(R.string.edit_profile_error_username_not_available) }
        name.setText("janicka")
        edit.requireViewById<EditText>(R.id.firstNameEditText).setText("Jana Marie")
        val countries = edit.requireViewById<Spinner>(R.id.countrySpinner)
        // Selects the spinner position whose country code is SK; first throws if no such item
        // exists.
        countries.setSelection((0 until countries.count).first { (countries.getItemAtPosition(it) as Country).isoCode == "SK" })

        edit.requireViewById<android.view.View>(R.id.editPhotoButton).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.fromGalleryTextView)!!.tap()
        // A 40 × 30 PNG in the cache dir serves as the gallery picture.
        val picture = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(-0x10000) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The first result answers the gallery request with the file's URI.
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // Picking starts one more activity for a result. It is launched from that intent and its
        // result is returned to the editor.
        edit.receiveResultOf(launch(shadowOf(edit).nextStartedActivityForResult.intent))

        shadowOf(edit).clickMenuItem(R.id.actionSave)
        // Each check first idles the main looper for 500 ms, so delayed posts run until the editor
        // finishes.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); edit.isFinishing }
        // The editor's result goes back to the profile, which then shows the new username.
        profile.receiveResultOf(edit)
        waitFor { "janicka" in profile.texts }
        val saved = io { users.profile().blockingGet() }.user
        assertEquals(listOf("janicka", "Jana Marie", "SK"), listOf(saved.username, saved.firstName, saved.nationality))
        // The server profile must hold the new values, with nationality as the ISO code.
        assertNotEquals(oldAvatar, saved.avatar)
    }
}
