/*
 * Wraps a single count of ratings returned by the API.
 */
package app.api.response

data class RatingSinceCount(val count: Int)
