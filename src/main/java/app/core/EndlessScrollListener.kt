package app.core

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Every onLoadMore call gets the next page number, starting at 1. No further call is made until
 * itemCount grows.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener {

    private var previousTotalItemCount: Int = 0
    private var previousItemCount: Int = 0
    /**
     * This starts true, so the first scroll with any items only records the count and does not
     * load.
     */
    private var loading = true
    private var startingPageIndex = 0
    /**
     * Loading starts when lastVisible + 5 > total. With 20 items, position 15 gives 20 and does
     * nothing, while 16 gives 21 and triggers a load.
     */
    private var visibleThreshold = 5

    private var layoutManager: RecyclerView.LayoutManager

    constructor(layoutManager: LinearLayoutManager) {
        this.layoutManager = layoutManager
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)

    /**
     * Each staggered span reports its own last position, and the largest one is used. An empty
     * array gives 0.
     */
    private fun findMaxPosition(lastVisibleItemPositions: IntArray): Int {
        var max = 0

        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                max = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i]
            }
        }
        return max
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        val totalItemCount = layoutManager.itemCount
        var lastVisibleItemPosition = 0

        layoutManager.let {
            when {
                // GridLayoutManager extends LinearLayoutManager, so it has to be tested first. Any
                // other manager leaves the position at 0.
                it is GridLayoutManager -> {
                    lastVisibleItemPosition =
                        (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                }
                it is LinearLayoutManager -> {
                    lastVisibleItemPosition =
                        (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                }
                it is StaggeredGridLayoutManager -> {
                    val lastVisibleItemPositions =
                        (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(
                            null
                        )
                    lastVisibleItemPosition = findMaxPosition(lastVisibleItemPositions)
                }
            }
        }


        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousItemCount) {
            // Resets page numbering so the next onLoadMore asks for page 1 again.
            this.previousTotalItemCount = this.startingPageIndex
            this.previousItemCount = totalItemCount
            // Only an empty list re-arms loading. A shrink that leaves items keeps the current
            // loading state.
            if (totalItemCount == 0) {
                this.loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // grown, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && totalItemCount > previousItemCount) {
            loading = false
            previousItemCount = totalItemCount
        }

        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // The pre-increment means the page counter advances before it is passed on.
            onLoadMore(++previousTotalItemCount, totalItemCount, recyclerView)
            loading = true
        }
    }
}
