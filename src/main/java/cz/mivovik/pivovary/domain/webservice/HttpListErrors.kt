/*
 * Gson parses 4xx error bodies into this code, message and optional error list.
 */
package cz.mivovik.pivovary.domain.webservice

data class HttpListErrors(val code: Int,
                          val message: String,
                          val errors: HttpApiErrorList? = null)
