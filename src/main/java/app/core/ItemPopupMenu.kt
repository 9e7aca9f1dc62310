/*
 * Shows popup menus anchored to one view and forwards clicks on known items to callbacks supplied
 * by the caller. Each show call inflates a fresh PopupMenu from a menu resource and attaches a
 * handler from the companion object. The beer and rating menus map their edit and delete items,
 * and the report menu maps only its report item.
 */
package app.core

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import cz.mivovik.pivovary.R

class ItemPopupMenu(private val context: Context, private val view: View) {

    fun showBeerMenu(editBeerCallback: () -> Unit, deleteCallback: () -> Unit) {
        val popup = PopupMenu(context, view)
        popup.inflate(R.menu.menu_beer)
        popup.setOnMenuItemClickListener { onBeerMenuItemClick(editBeerCallback, deleteCallback, it) }
        popup.show()
    }

    fun showRatingMenu(editRatingCallback: () -> Unit, deleteCallback: () -> Unit) {
        val popup = PopupMenu(context, view)
        popup.inflate(R.menu.menu_my_rating)
        popup.setOnMenuItemClickListener { onRatingMenuItemClick(editRatingCallback, deleteCallback, it) }
        popup.show()
    }

    fun showReportMenu(reportCallback: () -> Unit) {
        val popup = PopupMenu(context, view)
        popup.inflate(R.menu.menu_rating)
        popup.setOnMenuItemClickListener { onReportMenuItemClick(reportCallback, it) }
        popup.show()
    }

    companion object {
        /**
         * Returns true for a handled item so the click is consumed; any other id returns false and
         * leaves the click to the menu's default handling.
         */
        private fun onBeerMenuItemClick(
            editBeerCallback: () -> Unit,
            deleteCallback: () -> Unit,
            item: MenuItem
        ): Boolean {
            return when (item.itemId) {
                R.id.action_edit -> {
                    editBeerCallback()
                    true
                }
                R.id.action_delete -> {
                    deleteCallback()
                    true
                }
                else -> false
            }
        }

        /**
         * Matches the same action ids as onBeerMenuItemClick; only the edit callback passed in
         * differs.
         */
        private fun onRatingMenuItemClick(
            editRatingCallback: () -> Unit,
            deleteCallback: () -> Unit,
            item: MenuItem
        ): Boolean {
            return when (item.itemId) {
                R.id.action_edit -> {
                    editRatingCallback()
                    true
                }
                R.id.action_delete -> {
                    deleteCallback()
                    true
                }
                else -> false
            }
        }

        /**
         * Only action_report triggers the callback; any other id returns false.
         */
        private fun onReportMenuItemClick(reportCallback: () -> Unit, item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.action_report -> {
                    reportCallback()
                    true
                }
                else -> false
            }
        }
    }
}
