/*
 * Holds one page of review batches and can reduce them to the group ids of accepted batches.
 */
package app.api.response

import app.api.paging.PagedList2

class ReviewBatchPage(total: Int, items: ArrayList<ReviewBatch>) :
    PagedList2<ReviewBatch>(total, items) {
    /**
     * Keeps accepted batches and drops null ids, so accepted "a", accepted null and rejected "b"
     * give ["a"].
     */
    fun toArray(): Array<String> = items
        .filter { it.accepted }
        .mapNotNull { it.groupId }
        .toTypedArray()
}
