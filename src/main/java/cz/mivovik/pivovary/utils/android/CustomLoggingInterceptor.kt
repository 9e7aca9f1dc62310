/*
 * Nests a Logger interface whose info method takes one log string.
 */
package cz.mivovik.pivovary.utils.android

interface CustomLoggingInterceptor {
    interface Logger {
        fun info(log: String)
    }
}
