/*
 * Robolectric tests of a brewery detail's beer list tab, run against the test server. They cover
 * adding a beer through the add form and its pick lists, editing the list (on-tap flag, price,
 * delete), and the price list in a beer's detail. Each test logs in where it needs to and opens
 * brewery 1's detail. Every screen a tap starts is then built from the intent that the previous
 * activity recorded. Results are checked both in the shown rows and in the server's data through
 * serverBeers, while pick and publish take a form through a pick list and through publishing.
 */
package app.beerlist

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.service.repo
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.AddBeerActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.search.beertype.SearchBeerTypeActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.search.unittype.SearchUnitTypeActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.detail.BeerDetailActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.editlist.EditBeerListActivity
import cz.mivovik.pivovary.view.ui.detail.openDetail
import cz.mivovik.pivovary.view.ui.detail.tab
import cz.mivovik.pivovary.view.ui.detail.v
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class BeerListFragment2Test : AppTest() {

    /**
     * Only attached children, not every adapter item, so a row scrolled out of view is not found.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /**
     * Throws NoSuchElementException when no laid-out row shows text in that view, so callers wait
     * for the row before calling this.
     */
    private fun RecyclerView.row(id: Int, text: String) = rows().first { it.findViewById<TextView>(id)?.text?.toString() == text }

    private fun beersList(detail: DetailActivity) = detail.tab<BeerListFragment2>().v(R.id.recyclerView) as RecyclerView

    /**
     * Reads the server's beers for getBeers(1) on an io thread; either !! fails the test when the
     * body or its items are null.
     */
    private fun serverBeers() = io { repo.getBeers(1).blockingGet() }.body()!!.items!!

    /** Opens the pick-list that [host] started for a result, taps [item] and hands the choice back. */
    private fun pick(host: Activity, cls: Class<out Activity>, item: String) {
        // Takes the activity that host most recently started for a result, so the tap that opened
        // the pick list must come just before this call.
        val started = shadowOf(host).nextStartedActivityForResult
        val search = Robolectric.buildActivity(cls, started.intent).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The pick list loads its items asynchronously; the test waits until the item is laid out
        // before clicking it.
        settle { list.rows().any { it.findViewById<TextView>(android.R.id.text1)!!.text.toString() == item } }
        list.row(android.R.id.text1, item).performClick()
        // Hands the pick list's result code and intent to host, as the system would when the pick
        // list finishes.
        shadowOf(host).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    }

    private fun publish(form: Activity) {
        shadowOf(form).clickMenuItem(R.id.actionPublish)
        // Publishing is asynchronous and the form finishes only after it succeeds; if it never
        // does, settle throws after 30 s.
        settle { form.isFinishing }
    }

    @Test
    fun addedBeerWithTypeUnitAndPriceIsInList() {
        login("tomas", "Slad2024")
        val controller = openDetail(1)
        val detail = controller.get()
        // The add button starts AddBeerActivity for a result, and the form is built from that
        // recorded intent.
        detail.tab<BeerListFragment2>().v(R.id.addBeerButton).performClick()
        val form = Robolectric.buildActivity(AddBeerActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        form.findViewById<TextView>(R.id.beerNameEditText)!!.text = "Jarní Ale 12°"
        form.findViewById<View>(R.id.beerTypeEditText)!!.performClick()
        pick(form, SearchBeerTypeActivity::class.java, "Pale Ale")
        form.findViewById<View>(R.id.addPriceTextView)!!.performClick()
        // The amount and price fields exist only after addPriceTextView is tapped.
        waitFor { form.findViewById<View>(R.id.priceEditText) != null }
        form.findViewById<TextView>(R.id.amountEditText)!!.text = "0,5"
        form.findViewById<TextView>(R.id.priceEditText)!!.text = "59"
        // First publish without a unit type: the form shows an alert, and after its positive
        // button the form stays open, which the next assertion checks.
        shadowOf(form).clickMenuItem(R.id.actionPublish)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(form.isFinishing)

        form.findViewById<View>(R.id.unitTypeEditText)!!.performClick()
        pick(form, SearchUnitTypeActivity::class.java, "Litre")
        // Picking Litre fills the unit field with its short form, l.
        settle { form.findViewById<TextView>(R.id.unitTypeEditText)!!.text.toString() == "l" }
        publish(form)
        // Pausing and resuming the detail is what lets its list show the newly published beer.
        controller.pause().resume()
        val list = beersList(detail)
        settle { list.rows().any { it.findViewById<TextView>(R.id.nameTextView)!!.text.toString() == "Jarní Ale 12°" } }
        val row = list.row(R.id.nameTextView, "Jarní Ale 12°")
        assertEquals("Pale Ale", row.findViewById<TextView>(R.id.descriptionTextView)!!.text.toString())
        // The price row reads price, currency, then amount and unit; the amount typed as 0,5 is
        // shown as 0.5.
        assertEquals("59 CZK / 0.5 l", row.findViewById<TextView>(R.id.price1TextView)!!.text.toString())
    }

    @Test
    fun editedListSetsOnTapEditsPriceAndDeletes() {
        login("tomas", "Slad2024")
        val detail = openDetail(1).get()
        detail.tab<BeerListFragment2>().v(R.id.editBeerListButton).performClick()
        // The edit list is started with a plain start, not for a result, so it is read with
        // nextStartedActivity.
        val edit = Robolectric.buildActivity(EditBeerListActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val list = edit.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Brewery 1's list on the server starts with three beers.
        waitFor { list.childCount == 3 }
        list.row(R.id.nameTextView, "Lipová 11°").findViewById<View>(R.id.onTapCheckBox)!!.performClick()
        // Unchecking on tap is sent to the server at once; the test polls the server until beer
        // 1's onTap is false.
        waitFor { serverBeers().first { it.id == 1 }.onTap == false }

        list.row(R.id.nameTextView, "Skalní IPA 15°").findViewById<View>(R.id.overflowImageView)!!.performClick()
        // Calls the popup's click listener directly with the edit item instead of tapping the
        // shown menu.
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(R.id.action_edit)) }
        val started = shadowOf(edit).nextStartedActivityForResult
        val form = Robolectric.buildActivity(AddBeerActivity::class.java, started.intent).setup().get()
        // The form loads the beer's current price, 75, asynchronously; typing before it arrives
        // would be overwritten.
        waitFor { form.findViewById<TextView>(R.id.priceEditText)?.text?.toString() == "75" }
        form.findViewById<TextView>(R.id.priceEditText)!!.text = "79"
        publish(form)
        // The form's result goes back to the edit list, just as it would when the form finishes.
        shadowOf(edit).receiveResult(started.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        // The beer still has exactly one price, now 79; single() fails if the edit added a second
        // price.
        assertEquals(79f, serverBeers().first { it.id == 2 }.prices!!.single().price)

        list.row(R.id.nameTextView, "Černý kámen 13°").findViewById<View>(R.id.overflowImageView)!!.performClick()
        ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(R.id.action_delete)) }
        // Delete needs no confirmation here: the row disappears and the server is left with beers
        // 1 and 2, in that order.
        settle { list.childCount == 2 }
        assertEquals(listOf(1, 2), serverBeers().map { it.id })
    }

    @Test
    fun beerDetailShowsPrices() {
        val detail = openDetail(1).get()
        val list = beersList(detail)
        waitFor { list.childCount > 0 }
        list.row(R.id.nameTextView, "Lipová 11°").performClick()
        // Tapping a row starts BeerDetailActivity with a plain start, and the screen is built from
        // that intent.
        val beer = Robolectric.buildActivity(BeerDetailActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val prices = beer.findViewById<android.view.ViewGroup>(R.id.priceListContainer)!!
        // Each price row reads as amount with unit, then price with currency, in the order the
        // container holds them.
        assertEquals(listOf("0.5 l 55 CZK", "0.3 l 39 CZK"), (0 until prices.childCount).map { prices.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.amountUnitTextView)!!.text.toString() + " " + it.findViewById<TextView>(R.id.priceCurrencyTextView)!!.text
        })
        assertTrue(beer.findViewById<View>(R.id.onTapTextView)!!.visibility == View.VISIBLE)
    }
}
