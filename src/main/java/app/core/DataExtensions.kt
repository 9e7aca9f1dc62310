/*
 * Small helpers for LiveData, lists, pairs and maps, plus a mapper that turns friendship stats
 * into UserFriendEntity rows holding only each friendship's user id.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import app.api.response.FriendshipStats
import cz.mivovik.pivovary.data.datasource.model.UserFriendEntity

/** Sets the same value again so that observers run once more; call it on the main thread. */
fun <T> MutableLiveData<T>.refreshLiveData() { value = value }
@JvmName("refreshLiveDataOf") fun <T> refreshLiveData(liveData: MutableLiveData<T>) = liveData.refreshLiveData()

/** Same size and the same elements in any order; two nulls count as the same. */
fun <T> List<T>?.sameElements(other: List<T>?) = this?.size == other?.size && orEmpty().containsAll(other.orEmpty())

infix fun <A, B, C> Pair<A, B>.withThird(third: C) = Triple(first, second, third)

fun <A, B> swapPair(pair: Pair<A, B>) = pair.second to pair.first

/**
 * Returns null without touching the map when key is null. Otherwise it returns the existing value,
 * or stores and returns defaultValue.
 */
fun <K, V> MutableMap<K, V>.getOrPutIfNotNull(key: K?, defaultValue: V): V? = key?.let { getOrPut(it) { defaultValue } }

fun List<FriendshipStats>.toFriendIds() = map { UserFriendEntity(it.friendship.user.id) }
