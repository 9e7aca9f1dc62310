/*
 * One error entry with an optional message and an optional tag.
 */
package cz.mivovik.pivovary.domain.webservice

data class HttpErrorItem(
 val message: String?,
 val tag: String?
)
