/*
 * Gson maps the JSON keys "1" to "5" to the count of ratings at each star level, and the class
 * reduces them to an average.
 */
package app.api.response

import com.google.gson.annotations.SerializedName

data class RatingResponse(
    @SerializedName("1") val one: Int,
    @SerializedName("2") val two: Int,
    @SerializedName("3") val three: Int,
    @SerializedName("4") val four: Int,
    @SerializedName("5") val five: Int
) {

    fun getAverageAndCount(): Pair<Double, Int> {
        val count: Int = one + two + three + four + five
        if (count != 0) {
            // For example, one=1 and five=1 gives (1+5)/2 = 3.0 with a count of 2. A zero count
            // skips this and returns 0.0 to 0, so no NaN average comes out.
            val average = (one + two * 2.0 + three * 3.0 + four * 4.0 + five * 5.0) / count
            return average to count
        }
        return 0.0 to 0
    }
}
