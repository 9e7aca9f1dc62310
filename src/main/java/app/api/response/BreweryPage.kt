/*
 * Holds one page of breweries with its page number and size, passing total and items to
 * PagedList2.
 */
package app.api.response

import app.api.paging.PagedList2
import cz.mivovik.pivovary.domain.models.item.Brewery

class BreweryPage(val page: Int, val pageSize: Int, total: Int, items: ArrayList<Brewery> = arrayListOf()) :
    PagedList2<Brewery>(total, items)
