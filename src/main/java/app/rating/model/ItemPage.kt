/*
 * Pages RegionContainer items through PagedList2, passing total and items, which default to a new
 * empty list.
 */
package app.rating.model

import app.api.paging.PagedList2

import cz.mivovik.pivovary.domain.models.item.RegionContainer

import java.util.ArrayList

class ItemPage(
    total: Int,
    items: ArrayList<RegionContainer> = arrayListOf()
) : PagedList2<RegionContainer>(total, items)
