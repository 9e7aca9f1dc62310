/*
 * Wraps a list of per-field error entries, each a HttpApiListChildren.
 */
package cz.mivovik.pivovary.domain.webservice

data class HttpApiErrorList(
    val children: List<HttpApiListChildren>
)
