// Stand-in for paging-runtime-ktx's toLiveData (not served): LivePagedListBuilder of paging-runtime 2.1.2.
package androidx.paging

import androidx.lifecycle.LiveData

fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(pageSize: Int): LiveData<PagedList<Value>> =
    LivePagedListBuilder(this, pageSize).build()
