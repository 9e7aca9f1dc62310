/*
 * Lists the sync outcomes that SyncManager.publish passes to registered listeners.
 */
package cz.mivovik.pivovary.data.service

enum class ProgressState {
    NoCountriesFound,
    FullDownload,
    Success,
    Fail
}
