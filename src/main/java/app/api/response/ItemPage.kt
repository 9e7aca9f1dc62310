/*
 * A page of locations with its page number and size, passing total and items to the PagedList2
 * base.
 */
package app.api.response

import cz.mivovik.pivovary.domain.models.item.Location
import app.api.paging.PagedList2

class ItemPage(
    val page: Int,
    val pageSize: Int,
    total: Int,
    items: ArrayList<Location> = ArrayList()
) : PagedList2<Location>(total, items)
