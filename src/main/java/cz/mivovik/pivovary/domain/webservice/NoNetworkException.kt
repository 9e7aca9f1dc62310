package cz.mivovik.pivovary.domain.webservice

/** Thrown when there is no network connection */
class NoNetworkException(error: Throwable) : NetworkException(error)
