/*
 * Lets code ask its host for a location without depending on the host's class.
 */
package cz.mivovik.pivovary.view.ui.home

/** The host that asks for the user's location; force asks again after an earlier refusal. */
interface LocationProvider {
    fun initLocation(force: Boolean = false)
}
