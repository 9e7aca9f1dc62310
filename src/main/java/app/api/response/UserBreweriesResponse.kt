/*
 * A PagedList2 of BreweryRating items, built from a total and a list that defaults to empty.
 */
package app.api.response

import java.util.ArrayList
import app.api.paging.PagedList2

class UserBreweriesResponse(total: Int, items: ArrayList<BreweryRating> = ArrayList()) :
	PagedList2<BreweryRating>(total, items)
