/*
 * Holds one page of AverageRating items, handing the total count and list to PagedList2.
 */
package app.api.response

import app.api.paging.PagedList2
import cz.mivovik.pivovary.domain.models.item.AverageRating

class BeerItemPage(totalItemCount: Int, itemList: ArrayList<AverageRating> = arrayListOf()) :
    PagedList2<AverageRating>(totalItemCount, itemList) {
}
