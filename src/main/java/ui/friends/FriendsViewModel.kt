/*
 * Runs the friend search and the add-friend flow for the screen that lists FriendResponse rows.
 * search sends the query to UserWebRepository and puts the items it gets back into searchResults.
 * addFriend posts a friendship through BreweryRepository, saves it locally and flips the item's
 * flag. Each flow reports its progress through its own Result LiveData: Pending at the start, then
 * Empty, Failed or FailedWithMessage.
 */
package ui.friends

import androidx.lifecycle.MutableLiveData
import app.api.response.FriendResponse
import app.base.BaseViewModel
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.core.refreshLiveData
import app.core.runInBackground
import app.logging.Logger
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import cz.mivovik.pivovary.data.datasource.model.UserFriendEntity
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider

class FriendsViewModel(private val schedulerProvider: SchedulerProvider,
                       private val repository: UserWebRepository,
                       private val breweriesRepository: BreweryRepository) : BaseViewModel() {
    val searchResults = MutableLiveData<List<FriendResponse>>()
    val searchState: MutableLiveData<Result> = MutableLiveData()
    val friendState: MutableLiveData<Result> = MutableLiveData()

    /**
     * Holds the latest requested query, which each search response is checked against, and which a
     * call to search() with no argument repeats.
     */
    private var query: String? = null

    fun addFriend(friend: FriendResponse) {
        execute {
            friendState.value = Pending
            breweriesRepository.postFriendship(friend.user.id)
                    .applySchedulers(schedulerProvider)
                    .subscribe(
                            { response ->
                                ResponseHandler().handle(response,
                                        { _: Void? ->
                                            runInBackground {
                                                breweriesRepository.saveUserFriend(UserFriendEntity(friend.user.id))
                                            }
                                            // Changes the passed FriendResponse in place, then
                                            // refreshes searchResults so its observers can pick up
                                            // the new flag.
                                            friend.isMyFriend = true
                                            friendState.value = Empty
                                            searchResults.refreshLiveData()
                                        },
                                        { _, message ->
                                            friendState.value = FailedWithMessage(message)
                                        })
                            }, {
                        // The subscription's error callback runs when the request itself fails. In
                        // that case the throwable is kept in Failed, not turned into a message.
                        Logger.log("handleFriendShip error $it")
                        friendState.value = Failed(it)
                    })
        }
    }

    /**
     * With no argument the stored query is used; before any search it is null, and toString()
     * turns it into the text "null".
     */
    fun search(query: String = this.query.toString()) {
        // Stored before the request starts. If search("ab") is followed by search("abc"), the "ab"
        // reply fails the equality check and is dropped.
        this.query = query
        searchState.value = Pending
        execute {
            repository.searchUser(query)
                    .applySchedulers(schedulerProvider)
                    .subscribe(
                            {
                                // Results of an outdated query are dropped
                                if (query == this.query) {
                                    searchResults.postValue(it.items)
                                }
                                // Set to Empty even when the results were dropped as outdated.
                                searchState.value = Empty
                            },
                            {
                                // On error the list is cleared, whichever query this reply was
                                // for.
                                searchResults.postValue(listOf())
                                searchState.value = Failed(it)
                            })
        }
    }

}
