package app.resources

import android.content.res.Resources

// Holds the Resources passed to initResources.
object ResourcesHolder {
    /**
     * Reading this before initResources throws UninitializedPropertyAccessException.
     */
    lateinit var resources:Resources

    fun initResources(resources: Resources) {
        this.resources = resources
    }
}
