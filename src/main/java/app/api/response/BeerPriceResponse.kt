/*
 * Carries one price record for a beer, along with who created, updated and deleted it. It also has
 * two computed properties that build display strings from the stored numbers.
 */
package app.api.response

import app.core.formatNumber
import java.io.Serializable
import java.util.Currency

data class BeerPriceResponse(
    val id: Int,
    val amount: Float,
    val currency: CurrencyResponse,
    val price: Float,
    val unit: UnitType,
    val created: String,
    val createdBy: UserSummary,
    val updated: String,
    val updatedBy: UserSummary,
    val deletedBy: UserSummary
) : Serializable {
    /**
     * Joins the amount, formatted to 2 places, with the unit's short name, or the unit code when
     * shortName is null.
     */
    val amountUnit: String
        get() = String.format(
            "%s %s", amount.formatNumber(2), unit.shortName ?: unit.code
        )

    /**
     * Currency.getInstance throws for an unknown isoCode, and the symbol it gives depends on the
     * default locale.
     */
    val priceCurrency: String
        get() = String.format(
            "%s %s", price.formatNumber(2), Currency.getInstance(currency.isoCode).symbol
        )

}
