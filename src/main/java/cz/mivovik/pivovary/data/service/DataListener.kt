/*
 * Lets a caller receive each ProgressState a sync publishes.
 */
package cz.mivovik.pivovary.data.service

interface DataListener {
    fun onDataProgress(progressState: ProgressState)
}
