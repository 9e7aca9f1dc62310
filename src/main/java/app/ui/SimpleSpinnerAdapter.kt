/*
 * Spinner adapter over a fixed array that writes caller-computed text into a named TextView in the
 * closed field and in each drop-down row, replacing the text ArrayAdapter sets from toString.
 * Drop-down rows always use the spinner_simple layout.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import cz.mivovik.pivovary.R

internal class SimpleSpinnerAdapter<T>(context : Context, resource: Int, private val textViewResourceId: Int, private val objects: Array<T>, private val setTextListener: ((T) -> String)) : ArrayAdapter<T>(context, resource, textViewResourceId, objects) {

    init {
        setDropDownViewResource(R.layout.spinner_simple)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val dropDownView = super.getDropDownView(position, convertView, parent)
        // The same textViewResourceId is looked up in the spinner_simple rows, so that layout must
        // contain a view with this id as well as the constructor's layout.
        val dropDownTextView = dropDownView.findViewById<TextView>(textViewResourceId)
        dropDownTextView.text = setTextListener(objects[position])
        return dropDownView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val fieldView = super.getView(position, convertView, parent)
        val fieldTextView = fieldView.findViewById<TextView>(textViewResourceId)
        // Uses the same function as the drop-down rows, so the closed field and the list show the
        // same text.
        fieldTextView.text = setTextListener(objects[position])
        return fieldView
    }
}
