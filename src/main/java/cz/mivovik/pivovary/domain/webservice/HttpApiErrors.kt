/*
 * Wraps the fixed username, email and password error fields of HttpApiChildren.
 */
package cz.mivovik.pivovary.domain.webservice

data class HttpApiErrors(
 val children: HttpApiChildren
)
