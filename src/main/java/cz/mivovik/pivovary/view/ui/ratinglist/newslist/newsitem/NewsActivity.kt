/*
 * Hosts a single-fragment screen for one news item, which arrives as a serializable `NewsItem`
 * extra under "ARG_NEWS_ITEM". When that extra is absent, both Back and the toolbar Up button ask
 * for confirmation before closing; otherwise they behave as normal.
 */
package cz.mivovik.pivovary.view.ui.ratinglist.newslist.newsitem

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.base.SingleFragmentActivity
import app.core.setTranslucentStatusBar
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.domain.models.item.NewsItem

class NewsActivity : SingleFragmentActivity() {
    /**
     * `as?` yields null when the extra is absent or not a `NewsItem`, so in both cases
     * `newInstance` receives null.
     */
    override fun createContentFragment(): Fragment =
        NewsItemFragment.newInstance(intent.getSerializableExtra("ARG_NEWS_ITEM") as? NewsItem)

    /*==========================================================================================================
    *
    *    LIFE CYCLE
    *
    *=========================================================================================================*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
    }

    override fun onBackPressed() {
        if (isNewsItemMissing()) showExitDialog()
        else super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home (Up) item is intercepted, and returning `true` consumes it so the dialog
        // replaces the default navigation.
        return if (isNewsItemMissing() && item.itemId == android.R.id.home) {
            showExitDialog()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    /*==========================================================================================================
    *
    *    DIALOG
    *
    *=========================================================================================================*/
    fun isNewsItemMissing(): Boolean = intent.getSerializableExtra("ARG_NEWS_ITEM") == null

    fun showExitDialog() {
        // Cancel just dismisses the dialog, and only Yes finishes the activity.
        MaterialAlertDialogBuilder(this).setMessage(getString(R.string.dialog_close_message))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.yes) { _, _ -> finish() }
            .show()
    }
}
