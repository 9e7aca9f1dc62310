/*
 * Reads the property on every call, so a value set at run time wins over the string resource.
 */
package app.di

import app.resources.ResourcesHolder
import cz.mivovik.pivovary.R

/** Where the web API lives: the setting api_base_url, or the system property pivovary.api.url when a run sets it. */
object ApiConfig {
    fun baseUrl(): String = System.getProperty("pivovary.api.url") ?: ResourcesHolder.resources.getString(R.string.api_base_url)
}
