package app.dto

import app.api.response.BeerPriceResponse

/**
 * Beer price request dto
 */
data class BeerPriceRequest(
    var price: Float? = null,
    var unit: Int? = null,
    var amount: Float? = null,
    var currency: String? = null
) {
    /**
     * Check the validity of the price information.
     *
     * @return false if price, unit or amount is not set.
     */
    fun isValid(): Boolean {
        // Currency is not checked, so a price without a currency still counts as valid.
        return price != null && unit != null && amount != null
    }

    companion object {
        /**
         * Create a beerPriceRequest from the [beerPrice] passed
         */
        fun from(beerPrice: BeerPriceResponse): BeerPriceRequest {
            // The unit is reduced to its id and the currency to its ISO code. Arguments follow the
            // constructor order.
            return BeerPriceRequest(
                beerPrice.price,
                beerPrice.unit.id,
                beerPrice.amount,
                beerPrice.currency.isoCode
            )
        }
    }
}
