/*
 * Tests the brewery suggestion flow. EditBreweryActivity fills a new or existing brewery, starts
 * child screens for photo, crop, location and opening hours, and publishes to the server object,
 * whose recorded suggestions are checked field by field. forResult runs each child screen in the
 * system's place and returns its result, and pick chooses a time slot by its minute value.
 * OpeningHoursActivity is also tested on its own for its overlap check and its saved hours, and
 * the form for its validation and its kept draft.
 */
package cz.mivovik.pivovary.view.ui.editbrewery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.core.AppPreferences
import cz.mivovik.pivovary.data.service.repo
import cz.mivovik.pivovary.domain.models.item.OpenHours
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.ui2.OpenHoursView2
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonParser
import com.theartofdev.edmodo.cropper.CropImageActivity
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.view.ui.detail.map.BreweryLocationActivity
import cz.mivovik.pivovary.view.ui.editbrewery.openinghours.OpeningHoursActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Picks the slot showing [minutes] in a time spinner, as a user does. */
fun Spinner.pick(minutes: Int) = setSelection((0 until adapter.count).first { adapter.getItem(it) == minutes })

/** Runs the activity that [from] started for a result, lets [use] act in it, and hands its result back. */
fun <A : Activity> AppTest.forResult(from: Activity, type: Class<A>, use: (A) -> Unit = {}) {
    // Takes the intent the source started for a result and builds the target from it. After the
    // target acts, it must have finished; receiveResult then hands its code and intent to the
    // source's onActivityResult, as the system would.
    val started = shadowOf(from).nextStartedActivityForResult
    val target = Robolectric.buildActivity(type, started.intent).setup().get()
    waitFor { true }
    use(target)
    assertTrue(target.isFinishing)
    shadowOf(from).receiveResult(started.intent, shadowOf(target).resultCode, shadowOf(target).resultIntent)
    waitFor { true }
}

@RunWith(RobolectricTestRunner::class)
class BreweryEditTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun suggestedBreweryReachesServerWithOpeningHours() {
        download("SK")
        login("jana", "Chmel2024")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = Robolectric.buildActivity(EditBreweryActivity::class.java, EditBreweryActivity.createIntent(app)).setup().get()
        val country = a.findViewById<Spinner>(R.id.countrySpinner)!!
        // The country list fills asynchronously; more than one entry means the countries have
        // arrived. Choosing one then loads four brewery types.
        waitFor { (country.adapter?.count ?: 0) > 1 }
        a.findViewById<EditText>(R.id.nameEditText)!!.setText("Pivovar Zobor")
        country.setSelection(1)
        waitFor { a.findViewById<Spinner>(R.id.breweryTypeSpinner)!!.adapter.count == 4 }
        a.findViewById<Spinner>(R.id.breweryTypeSpinner)!!.setSelection(2)
        a.findViewById<EditText>(R.id.streetEditText)!!.setText("Hlavná 1")
        a.findViewById<EditText>(R.id.cityEditText)!!.setText("Nitra")

        a.findViewById<View>(R.id.editPhotoButton)!!.performClick()
        // A real 60x40 PNG written to the cache directory is returned as the picker's result. The
        // crop screen then runs with no input.
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        forResult(a, CropImageActivity::class.java)

        // A click on the small map starts the location picker for a result. Inside it, the
        // picker's own click at 48.31 replaces this first point, which is why the latitude arrives
        // as "48.31".
        a.findViewById<MapView>(R.id.breweryMapView)!!.getMapAsync { it.clickMap(LatLng(48.3, 18.08), true) }
        waitFor { shadowOf(a).peekNextStartedActivityForResult() != null }
        forResult(a, BreweryLocationActivity::class.java) { picker ->
            picker.findViewById<MapView>(R.id.mapView)!!.getMapAsync { it.clickMap(LatLng(48.31, 18.09), true) }
            waitFor { true }
            shadowOf(picker).clickMenuItem(R.id.actionSave)
        }

        a.findViewById<View>(R.id.openHoursTextView)!!.performClick()
        forResult(a, OpeningHoursActivity::class.java) { hours ->
            val monday = hours.findViewById<ViewGroup>(R.id.container)!!.getChildAt(0) as OpenHoursView2
            monday.findViewById<CheckBox>(R.id.dayCheckBox)!!.isChecked = true
            monday.findViewById<View>(R.id.addMoreHoursTextView)!!.performClick()
            // Each row of spinnerContainer holds a from and a to spinner, so flattening two rows
            // gives from1, to1, from2, to2 in that order.
            val (from1, to1, from2, to2) = listOf(R.id.fromSpinner, R.id.toSpinner).let { ids ->
                val rows = monday.findViewById<ViewGroup>(R.id.spinnerContainer)!!
                (0..1).flatMap { r -> ids.map { rows.getChildAt(r).findViewById<Spinner>(it)!! } }
            }
            from2.pick(12 * 60)
            to2.pick(22 * 60)
            shadowOf(hours).clickMenuItem(R.id.confirmAction)
            // Confirm is refused while the first interval keeps its default end. Setting to1 to
            // 11:00 lets the second confirm finish the screen.
            assertFalse(hours.isFinishing)
            to1.pick(11 * 60)
            shadowOf(hours).clickMenuItem(R.id.confirmAction)
        }
        // The summary ends with both intervals; the 8:00 comes from the first row's default start.
        assertTrue(a.findViewById<TextView>(R.id.openHoursTextView)!!.text.endsWith("8:00-11:00, 12:00-22:00"))

        shadowOf(a).clickMenuItem(R.id.actionPublish)
        waitFor { server.suggestions.isNotEmpty() }
        val sent = server.suggestions.single()
        assertEquals("Pivovar Zobor", sent["name"])
        assertEquals("Minipivovar", sent["breweryType"])
        assertEquals("48.31", sent["locationLatitude"])
        assertEquals("SK", sent["locationCountry"])
        assertNotNull(sent["logo"])
        // Two intervals of one day are sent as one entry. Day 0 opens at 480 (8:00) and closes at
        // 1320 (22:00), with a break from 660 (11:00) to 720 (12:00).
        assertEquals(JsonParser.parseString("""[{"dayId":0,"openFrom":480,"openTo":1320,"breakFrom":660,"breakTo":720}]"""),
            JsonParser.parseString(sent["openHours"]))
    }

    @Test
    fun suggestingDeletionOfBreweryReachesServer() {
        download("SK")
        login("tomas", "Slad2024")
        // Brewery 9 comes from the local store that download filled, and createIntent with it
        // opens the form on that brewery.
        val brewery = io { repo.getAllBreweriesSync() }.first { it.id == 9L }
        val a = Robolectric.buildActivity(EditBreweryActivity::class.java, EditBreweryActivity.createIntent(app, brewery)).setup().get()
        waitFor { true }
        a.findViewById<CompoundButton>(R.id.deleteSwitch)!!.isChecked = true
        shadowOf(a).clickMenuItem(R.id.actionPublish)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { server.suggestions.isNotEmpty() }
        // A deletion request carries only its kind, the signed-in user's name and the brewery id,
        // all as text.
        assertEquals(mapOf("kind" to "delete", "by" to "tomas", "brewery" to "9"), server.suggestions.single())
        // A second dialog follows the confirmation, and settle waits until a dialog other than the
        // confirmation is shown. Its negative button closes the form with RESULT_OK.
        settle { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== confirm } != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun openingHoursRules() {
        // Day 0 runs from 240 to 1680 minutes, that is 4:00 to 4:00 the next day, a span of 1440,
        // so it shows as open 24 hours. Day 1 runs from 8:00 to 1:00 the next day with a
        // 12:00-13:00 break.
        val week = """[{"dayId":0,"openFrom":240,"openTo":1680},{"dayId":1,"openFrom":480,"openTo":1500,"breakFrom":720,"breakTo":780}]"""
        val hours = Robolectric.buildActivity(OpeningHoursActivity::class.java, OpeningHoursActivity.createIntent(app, week)).setup().get()
        waitFor { true }
        val days = hours.findViewById<ViewGroup>(R.id.container)!!
        fun day(i: Int) = days.getChildAt(i) as OpenHoursView2
        assertTrue(day(0).findViewById<CheckBox>(R.id.open24hoursCheckBox)!!.isChecked)
        day(2).findViewById<CheckBox>(R.id.dayCheckBox)!!.isChecked = true
        // Ticking a day fills it with the hours of the day before, here day 1, changing only the
        // dayId.
        assertEquals(day(1).getOpenHours()!!.copy(dayId = 2), day(2).getOpenHours())
        val wednesdayFrom2 = day(2).findViewById<ViewGroup>(R.id.spinnerContainer)!!.getChildAt(1).findViewById<Spinner>(R.id.fromSpinner)!!
        // A second interval starting at 11:00 (660) begins before the first one ends at 12:00
        // (720), so the day reports overlapping intervals.
        wednesdayFrom2.pick(11 * 60)
        assertFalse(day(2).intervalsNonOverlapping())
        // leaving with hours that can't be saved warns before the edits are lost
        hours.onBackPressed()
        assertFalse(hours.isFinishing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // 12:15 is 735 minutes, after the first interval's end at 720. Confirm now succeeds, and
        // day 2 is saved with a 720-735 break.
        wednesdayFrom2.pick(12 * 60 + 15)
        shadowOf(hours).clickMenuItem(R.id.confirmAction)
        waitFor { hours.isFinishing }
        val saved = GlobalContext.get().get<AppPreferences>().suggestedBreweryOpenHours!!
        assertEquals(listOf(OpenHours(0, 240, 1680), OpenHours(1, 480, 1500, 720, 780), OpenHours(2, 480, 1500, 720, 735)), saved)
    }

    @Test
    fun formIsValidatedBeforeSending() {
        download("SK")
        login("jana", "Chmel2024")
        val a = Robolectric.buildActivity(EditBreweryActivity::class.java, EditBreweryActivity.createIntent(app)).setup().get()
        waitFor { (a.findViewById<Spinner>(R.id.countrySpinner)!!.adapter?.count ?: 0) > 1 }
        shadowOf(a).clickMenuItem(R.id.actionPublish)
        val required = a.getString(R.string.filed_must_be_filled)
        // With an empty form, the required-field message appears five times among the window's
        // texts, once per missing field.
        assertEquals(5, texts(a.window.decorView).count { it == required })
        a.findViewById<EditText>(R.id.nameEditText)!!.setText("Pivovar Zobor")
        a.findViewById<Spinner>(R.id.countrySpinner)!!.setSelection(1)
        waitFor { a.findViewById<Spinner>(R.id.breweryTypeSpinner)!!.adapter.count == 4 }
        a.findViewById<Spinner>(R.id.breweryTypeSpinner)!!.setSelection(1)
        a.findViewById<EditText>(R.id.streetEditText)!!.setText("Hlavná 1")
        a.findViewById<EditText>(R.id.cityEditText)!!.setText("Nitra")
        // "zobor@" is an email with no domain, so publishing stops at a format error and nothing
        // reaches the server object.
        a.findViewById<EditText>(R.id.emailEditText)!!.setText("zobor@")
        shadowOf(a).clickMenuItem(R.id.actionPublish)
        waitFor { true }
        assertTrue(a.getString(R.string.wrong_format) in texts(a.window.decorView))
        assertTrue(server.suggestions.isEmpty())

        a.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.isFinishing }
        val again = Robolectric.buildActivity(EditBreweryActivity::class.java, EditBreweryActivity.createIntent(app)).setup().get()
        waitFor { true }
        assertEquals("Pivovar Zobor", again.findViewById<EditText>(R.id.nameEditText)!!.text.toString())
    }
}
