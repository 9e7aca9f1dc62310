/*
 * Typed page of MediaPath items with a total, built on PagedList2.
 */
package cz.mivovik.pivovary.domain.models.item

import app.api.paging.PagedList2

import java.util.ArrayList

class MediaPathPage(total: Int, items: ArrayList<MediaPath>) : PagedList2<MediaPath>(total, items)
