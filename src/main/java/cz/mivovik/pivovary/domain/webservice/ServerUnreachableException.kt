package cz.mivovik.pivovary.domain.webservice

/** Thrown if the server is not reachable. */
class ServerUnreachableException(error: Throwable) : NetworkException(error)
