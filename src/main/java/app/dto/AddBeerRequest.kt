package app.dto

/**
 * Add a new beer dto request
 */
data class AddBeerRequest(
    var name: String? = null,
    var type: Int? = null,
    var abv: Float? = null,
    var ibu: Float? = null,
    var description: String? = null,
    var onTap: Int = 0,
    var prices: MutableList<BeerPriceRequest> = ArrayList()
)
