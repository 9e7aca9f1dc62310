/*
 * Loads the roles available to the account and submits a brewery ownership claim built from an
 * editable role description. fetchRoles maps the repository result into UserRole items on roles.
 * The UI edits the lazily created rolesRequest, and sendOwnership posts it for a brewery id.
 * During that call ownershipState goes to Pending, then to Empty on success, FailedWithMessage on
 * a handled error, or Failed when the stream errors.
 */
package app.brewery.owner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.brewery.BreweryRepository
import app.dto.RoleDescription
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.FailedWithMessage
import app.registration.state.Pending
import app.registration.state.Result
import app.rx.applySchedulers
import cz.mivovik.pivovary.domain.models.item.UserRole
import cz.mivovik.pivovary.domain.webservice.ResponseHandler
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import app.base.BaseViewModel
import app.logging.Logger

class OwnershipViewModel(
    private val schedulerProvider: SchedulerProvider,
    private val repository: BreweryRepository
) : BaseViewModel() {

    private val rolesRequest = MutableLiveData<RoleDescription>()
    private val roles = MutableLiveData<List<UserRole>>()

    private val ownershipState = MutableLiveData<Result>()

    /**
     * postValue is used, so the mapped list can be set from any thread; on error the failure is
     * only logged and roles keeps its previous value.
     */
    fun fetchRoles() {
        addDisposable {
            repository.fetchAccountRoles().applySchedulers(schedulerProvider)
                .subscribe({ x ->
                    roles.postValue(x.map { y ->
                        UserRole(y.id, y.code)
                    })
                }, {
                    Logger.error("fetchRoles error $it")
                })
        }
    }


    /**
     * Seeds an empty RoleDescription on first access, so callers always get a non-null value to
     * fill in; setValue here requires the main thread.
     */
    fun getRolesRequest(): MutableLiveData<RoleDescription> {
        if (rolesRequest.value == null)
            rolesRequest.value = RoleDescription()
        return rolesRequest
    }

    fun getRoles(): LiveData<List<UserRole>> {
        return roles
    }

    fun getOwnershipState(): MutableLiveData<Result> {
        return ownershipState
    }

    /**
     * Nothing is sent while the request value is null, which only happens if a caller sets it back
     * to null.
     */
    fun sendOwnership(id: Long) {
        getRolesRequest().value?.let { _request ->
            addDisposable {
                // Set with setValue before subscribing, as are the callbacks below, so this must
                // be called on the main thread.
                ownershipState.value = Pending
                repository.postBreweryOwnership(id, _request)
                    .applySchedulers(schedulerProvider)
                    .subscribe(
                        {
                            // Empty serves as the success state; a response the handler treats as
                            // failed puts its message into FailedWithMessage.
                            ResponseHandler().handle(it,
                                {
                                    ownershipState.value = Empty
                                },
                                { _, msg ->
                                    ownershipState.value = FailedWithMessage(msg)
                                }
                            )
                        },

                        {
                            ownershipState.value = Failed(it)
                            Logger.error("sendReport error $it")
                        }
                    )
            }
        }
    }
}
