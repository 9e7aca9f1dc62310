/*
 * Declares one no-argument, no-result hook for selection within a view pager.
 */
package cz.mivovik.pivovary.utils.android

interface ViewPagerReturnable {
    fun onSelectedInViewpager()
}
