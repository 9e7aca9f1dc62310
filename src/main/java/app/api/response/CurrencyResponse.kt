/*
 * Wraps a currency ISO code as a serializable data class that compares by value.
 */
package app.api.response

import java.io.Serializable

data class CurrencyResponse(
    val isoCode: String
) : Serializable
