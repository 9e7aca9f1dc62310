/*
 * Spinner adapter over a fixed array that draws the selected field and every drop-down row with
 * text from a caller function instead of toString. It finds an item's position by comparator
 * equality, not identity, so an equal but separate instance still selects the right row.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

internal class ComparatorSpinnerAdapter<T> constructor(
        context: Context,
        resource: Int,
        objects: Array<T>,
        val comparator: Comparator<T>,
        private val dropDownTextListener: ((T) -> String)
): ArrayAdapter<T>(context, resource, objects){

    /**
     * Kept as its own reference so both view methods can index the array directly by position.
     */
    private val objects: Array<T>

    init {
        this.objects = objects
        // The platform drop-down layout has an android.R.id.text1 view, which getDropDownView
        // looks up and overwrites.
        this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    // Falls back to the first position when no item matches
    fun positionOf(item : T) : Int {
        // indexOfFirst gives -1 when nothing compares equal, and coerceAtLeast turns that into 0.
        // When several entries compare equal, the lowest index wins.
        return objects.indexOfFirst { comparator.compare(it, item) == 0 }.coerceAtLeast(0)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val dropDownView = super.getDropDownView(position, convertView, parent)
        val dropDownTextView = dropDownView.findViewById<TextView>(android.R.id.text1)
        dropDownTextView.text = dropDownTextListener(objects[position])
        return dropDownView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val fieldView = super.getView(position, convertView, parent)
        val fieldTextView = fieldView.findViewById<TextView>(android.R.id.text1)
        // Overwrites the text ArrayAdapter has just set from toString, so the closed field shows
        // the same text as the drop-down row.
        fieldTextView.text = dropDownTextListener(objects[position])
        return fieldView
    }
}
