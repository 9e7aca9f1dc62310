package app.api.paging

/** One page of a list from the web API: total counts every item, items holds this page's. */
open class PagedList2<T>(val total: Int, val items: ArrayList<T>)
