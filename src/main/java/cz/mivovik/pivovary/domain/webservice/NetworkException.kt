/*
 * Unchecked exception that wraps a network-layer cause; HttpCallFailureException extends it.
 */
package cz.mivovik.pivovary.domain.webservice

open class NetworkException(error : Throwable) : RuntimeException(error) {
}
