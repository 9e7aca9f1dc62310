/*
 * Declares a single back-press callback that returns a Boolean to its caller.
 */
package cz.mivovik.pivovary.utils.android

interface Backable {
    fun onBackPressed():Boolean
}
