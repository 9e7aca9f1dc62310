/*
 * Holds one page of friend responses, passing total and items to PagedList2.
 */
package app.api.response

import app.api.paging.PagedList2

class FriendPage(total: Int, items: ArrayList<FriendResponse>) :
    PagedList2<FriendResponse>(total, items)
