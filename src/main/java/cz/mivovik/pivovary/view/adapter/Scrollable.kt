/*
 * Contract for a screen or view that can move its content back to the top.
 */
package cz.mivovik.pivovary.view.adapter

interface Scrollable {
	fun scrollToTop()
}
