/*
 * Lists the states a country passes through while it is downloaded.
 */
package cz.mivovik.pivovary.data.service

enum class DownloadState {
    Unselected, ToDownload, Downloading, Downloaded
}
