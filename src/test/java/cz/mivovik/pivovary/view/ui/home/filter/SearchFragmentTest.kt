/*
 * Checks the search overlay opened from the brewery list. Part of a name finds the brewery, with
 * the matching part in bold, and a tap opens its detail. An empty query then lists the opened
 * brewery as history, and back closes the overlay, which is found by its fragment tag.
 */
package cz.mivovik.pivovary.view.ui.home.filter

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.view.ui.home.HomeTest
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.home.withText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest : HomeTest() {

    @Test
    fun searchFindsByPartOfNameOpensDetailAndKeepsHistory() {
        val home = home("CZ")
        home.supportFragmentManager.fragments.first { it is talderix.TaldeRixFragment }.requireView().requireViewById<View>(R.id.searchTextView).performClick()
        // The search fragment is added asynchronously, so its view under SEARCH_FRAGMENT_TAG is
        // awaited before use.
        waitFor { home.supportFragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG")?.view != null }
        val search = home.supportFragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG")!!.requireView()
        val list = search.requireViewById<RecyclerView>(R.id.recyclerView)
        val field = search.requireViewById<EditText>(R.id.searchEditText)

        // The lowercase query still matches the capitalised part of the name, and the bold span
        // covers exactly those five letters.
        field.setText("kamen")
        waitFor { list.childCount == 1 && list.getChildAt(0).withText("Rodinný pivovar Kamenec").isNotEmpty() }
        val title = list.getChildAt(0).requireViewById<TextView>(R.id.titleTextView).text as Spanned
        val bold = title.getSpans(0, title.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        assertEquals("Kamen", title.subSequence(title.getSpanStart(bold), title.getSpanEnd(bold)).toString())
        list.getChildAt(0).performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The tapped row opens DetailActivity for brewery id 4.
        assertEquals(4L, detail.getLongExtra("brewery_id", 0))

        field.setText("")
        // With the query cleared, the list shows the brewery just opened: the kept history.
        waitFor { list.childCount == 1 && list.getChildAt(0).withText("Rodinný pivovar Kamenec").isNotEmpty() }
        home.onBackPressed()
        // Back removes the search fragment from the manager.
        waitFor { home.supportFragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG") == null }
    }
}
