/*
 * Spinner adapter whose drop-down rows can be decorated by a caller hook after ArrayAdapter has
 * filled in their text. The closed field is left exactly as ArrayAdapter draws it.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

class FilterSpinnerAdapter<T> : ArrayAdapter<T> {

    var imageProvider: ((T, View) -> Unit)? = null

    constructor(context: Context, layoutResId: Int, textResId: Int, objects: List<T>) :
            super(context, layoutResId, textResId, objects)

    constructor(context: Context, layoutResId: Int, textResId: Int, objects: Array<T>) :
            super(context, layoutResId, textResId, objects)

    /**
     * Sets the drop-down layout and the hook together. Until this is called, rows use the
     * constructor's layout and no hook runs.
     */
    fun setDropDownItemProvider(layoutResId: Int, imageProvider: ((T, View) -> Unit)) {
        setDropDownViewResource(layoutResId)
        this.imageProvider = imageProvider
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getDropDownView(position, convertView, parent)
        // A null item or a missing hook skips decoration, and the row is returned as ArrayAdapter
        // built it.
        getItem(position)?.let { item ->
            imageProvider?.let { it(item, v) }
        }

        return v
    }
}
