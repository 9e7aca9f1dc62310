/*
 * Pairs an optional field name with its optional list of error items.
 */
package cz.mivovik.pivovary.domain.webservice

data class HttpApiListChildren(
 val errors: List<HttpErrorItem>? = null,
 val field: String? = null
)
