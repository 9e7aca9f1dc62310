/*
 * Vertical linear layout manager with predictive item animations turned off and RecyclerView
 * auto-measure kept on.
 */
package cz.mivovik.pivovary.view.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NestedLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
