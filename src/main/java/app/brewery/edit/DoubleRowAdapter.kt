/*
 * Feeds an array to a Spinner through ArrayAdapter and turns each element into text with
 * labelExtractor rather than toString. getView reuses the base row, writes the fixed title into
 * its textViewResourceId view and the label into text2. getDropDownView puts the label into
 * textViewResourceId instead.
 */
package app.brewery.edit

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import cz.mivovik.pivovary.R

/**
 * A spinner adapter whose closed view shows a title row above the chosen item's label; the
 * dropdown rows show the labels.
 */
class DoubleRowAdapter<T>(
    context: Context,
    @LayoutRes resource: Int = R.layout.spinner_dropdown_doublerow,
    @IdRes private val textViewResourceId: Int = android.R.id.text1,
    @StringRes private val titleResourceId: Int,
    objects: Array<T>,
    private val labelExtractor: (T) -> String
) : ArrayAdapter<T>(context, resource, textViewResourceId, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).apply {
            // ArrayAdapter has already filled this view with the item's toString; this overwrites
            // it with the title, so the layout must contain that id.
            findViewById<TextView>(textViewResourceId).setText(titleResourceId)
            // When the layout has no text2 view, only the title shows.
            findViewById<TextView>(android.R.id.text2)?.text = labelExtractor(getItem(position) as T)
        }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).apply {
            findViewById<TextView>(textViewResourceId).text = labelExtractor(getItem(position) as T)
        }
}
