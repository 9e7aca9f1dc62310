/*
 * Keeps the search query as live data, starting empty, together with a results stream that
 * subclasses build once, during construction.
 */
package app.search2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import app.base.BaseViewModel
import app.core.refreshLiveData

abstract class SearchViewModel<T>:BaseViewModel() {

    val query = MutableLiveData<String>()
    val results:LiveData<PagedList<T>>

    abstract fun createResults():LiveData<PagedList<T>>

    init {
        query.value=""
        // Runs inside the base constructor, before any subclass property initializers.
        results=createResults()
    }

    fun updateQuery(query:String) {
        this.query.value=query
        this.query.refreshLiveData()
    }

}
