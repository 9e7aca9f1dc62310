/*
 * Checks how the beer form edits and stores a price list. Beer 1 of brewery 1 is read from the
 * repository and passed to AddBeerActivity. Its rows are then edited through their text fields,
 * and prices() reads back what publishing stored. The steps run in one order: show the stored
 * values, edit a number, try a list with an empty price, remove that row, then save.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.data.service.repo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The 1200dp-tall screen lets the RecyclerView lay out both price rows at once, so getChildAt can
 * reach each of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AddBeerFragmentTest : AppTest() {

    /**
     * Reads beer 1 again from the repository and turns its prices into (amount, price) pairs, so
     * 0.4 at 55 becomes 0.4f to 55f. The !! calls make a missing body, list or beer fail the test.
     */
    private fun prices() = io { repo.getBeers(1).blockingGet() }.body()!!.items!!.first { it.id == 1 }.prices!!.map { it.amount to it.price }

    @Test
    fun priceRowRules() {
        login("tomas", "Slad2024")
        download("CZ")
        val beer = io { repo.getBeers(1).blockingGet() }.body()!!.items!!.first { it.id == 1 }
        val intent = Intent(RuntimeEnvironment.getApplication(), AddBeerActivity::class.java).putExtra("ARG_BEER", beer).putExtra("brewery_id", 1L)
        val form = Robolectric.buildActivity(AddBeerActivity::class.java, intent).setup().get()
        val rows = form.findViewById<RecyclerView>(R.id.priceListRecyclerView)!!
        // Row numbers are child positions in the RecyclerView, so they match list positions only
        // while every row is laid out.
        fun field(row: Int, id: Int) = rows.getChildAt(row).findViewById<TextView>(id)!!
        settle { rows.childCount == 2 && field(0, R.id.unitTypeEditText).text.toString() == "l" }
        // stored prices come back as typed numbers: no trailing zeros
        assertEquals(listOf("0.5", "55", "0.3", "39"), listOf(field(0, R.id.amountEditText), field(0, R.id.priceEditText), field(1, R.id.amountEditText), field(1, R.id.priceEditText)).map { it.text.toString() })
        // a decimal comma is taken; what is no number gives way to the last good value
        field(0, R.id.amountEditText).text = "0,4"
        field(0, R.id.amountEditText).text = "0,4x"
        assertEquals("0.4", field(0, R.id.amountEditText).text.toString())
        // a row without a price is refused as a whole list
        field(1, R.id.priceEditText).text = ""
        shadowOf(form).clickMenuItem(R.id.actionPublish)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Even after the dialog's positive answer the form stays open, so nothing was saved.
        assertFalse(form.isFinishing)
        // removing the row lets the rest be saved
        rows.getChildAt(1).findViewById<android.view.View>(R.id.removeImageView)!!.performClick()
        shadowOf(form).clickMenuItem(R.id.actionPublish)
        settle { form.isFinishing }
        // Only the edited first row remains: amount 0.4 from the comma entry and its untouched
        // price 55.
        assertEquals(listOf(0.4f to 55f), prices())
    }
}
