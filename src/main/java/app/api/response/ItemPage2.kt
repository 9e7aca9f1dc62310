/*
 * Holds one page of RatingWrapper items, built on PagedList2 with a total count.
 */
package app.api.response

import app.api.paging.PagedList2
import app.rating.model.RatingWrapper

class ItemPage2(totalItemCount: Int, itemList: ArrayList<RatingWrapper> = arrayListOf()) :
    PagedList2<RatingWrapper>(totalItemCount, itemList) {

}
