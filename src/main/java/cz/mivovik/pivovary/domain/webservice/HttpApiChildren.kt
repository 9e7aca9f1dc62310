/*
 * Holds optional per-field error objects for username, email and password.
 */
package cz.mivovik.pivovary.domain.webservice

data class HttpApiChildren(
 val username: HttpApiChildrenErrorObject? = null,
 val email: HttpApiChildrenErrorObject? = null,
 val password: HttpApiChildrenErrorObject? = null)
