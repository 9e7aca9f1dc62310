/*
 * Carries an integer code, a message and optional nested field errors.
 */
package cz.mivovik.pivovary.domain.webservice

data class HttpErrors(
 val code: Int,
 val message: String,
 val errors: HttpApiErrors? = null
)
