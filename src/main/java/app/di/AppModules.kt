/*
 * Collects the app's Koin definitions: appModule holds process-wide singletons such as the
 * preferences, the scheduler provider and the two repositories, and viewModelModule registers
 * every screen's ViewModel by constructor reference. Constructor parameters are resolved by type
 * from any module in getModules(), so each type a constructor needs must be declared in one of
 * those modules. Singles are created on first request and then shared, while ViewModels get one
 * instance per ViewModelStore owner.
 */
package app.di

import app.auth.LoginViewModel
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.brewery.detail.BreweryViewModel
import app.brewery.edit.BreweryEditViewModel
import app.brewery.owner.OwnershipViewModel
import app.core.AppPreferences
import app.feedback.FeedbackViewModel
import app.map2.BreweryMapViewModel
import app.norvotra.paging.NorvoTraViewModel
import app.ratingfilter.RatingsPresenter
import app.rating.RatingViewModel
import app.profile.FavoritesViewModel
import app.registration.RegistrationViewModel
import app.rx.DefaultSchedulerProvider
import app.search.BrewerySearchViewModel
import app.viewmodel.FriendsViewModel
import app.viewmodel.RatedBreweriesViewModel
import app.viewmodel.TaldeRixViewModel
import app.viewmodel.VisitedBreweriesViewModel
import app.viewmodel2.BeerViewModel
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import cz.mivovik.pivovary.view.ui.connect.change.ChangePasswordViewModel
import cz.mivovik.pivovary.view.ui.connect.forgoten.ForgottenViewModel
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel
import hours.OpeningHoursViewModel
import cz.mivovik.pivovary.view.ui.ratinglist.ratinglist.RatingListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module
import ralvanex.RalvaNexViewModel
import unittypes.UnitTypesViewModel
import brewery.detail.AddBeerViewModel
import viewmodel.OldRatingsViewModel
import viewmodel.ProfileViewModel
import auth.LoginViewModel as SignUpViewModel
import ui.friends.FriendsViewModel as UserSearchViewModel
import ui.profile.ProfileViewModel as EditProfileViewModel

/** Every Koin module the app starts with. A ViewModel's Long/Boolean argument comes from parametersOf. */
object AppModules {

    private val appModule = module {
        single { AppPreferences(androidContext()) }
        // Registered under the SchedulerProvider interface, so constructors asking for
        // SchedulerProvider get this DefaultSchedulerProvider.
        single<SchedulerProvider> { DefaultSchedulerProvider() }
        // Both get() calls resolve by the constructor's parameter types, and the one instance is
        // then shared by every ViewModel that asks for BreweryRepository.
        single { BreweryRepository(get(), get()) }
        single { UserWebRepository(get(), get()) }
    }

    private val viewModelModule = module {
        viewModelOf(::AddBeerViewModel)
        viewModelOf(::BeerViewModel)
        viewModelOf(::BreweryEditViewModel)
        viewModelOf(::BreweryMapViewModel)
        viewModelOf(::BrewerySearchViewModel)
        viewModelOf(::BreweryViewModel)
        viewModelOf(::ChangePasswordViewModel)
        viewModelOf(::FavoritesViewModel)
        viewModelOf(::FeedbackViewModel)
        viewModelOf(::ForgottenViewModel)
        viewModelOf(::FriendsViewModel)
        viewModelOf(::LoginViewModel)
        viewModelOf(::NorvoTraViewModel)
        viewModelOf(::OpeningHoursViewModel)
        viewModelOf(::OwnershipViewModel)
        viewModelOf(::RatingsPresenter)
        viewModelOf(::RalvaNexViewModel)
        viewModelOf(::RatingListViewModel)
        viewModelOf(::RatingViewModel)
        viewModelOf(::ReportViewModel)
        viewModelOf(::UnitTypesViewModel)
        viewModelOf(::OldRatingsViewModel)
        viewModelOf(::ProfileViewModel)
        viewModelOf(::RatedBreweriesViewModel)
        viewModelOf(::RegistrationViewModel)
        // This is auth.LoginViewModel under an import alias, because app.auth.LoginViewModel is
        // already registered above; Koin keys on the class, so both can be resolved.
        viewModelOf(::SignUpViewModel)
        viewModelOf(::TaldeRixViewModel)
        viewModelOf(::VisitedBreweriesViewModel)
        // This is ui.profile.ProfileViewModel under an alias, a different class from
        // viewmodel.ProfileViewModel registered above.
        viewModelOf(::EditProfileViewModel)
        // This is ui.friends.FriendsViewModel under an alias, a different class from
        // app.viewmodel.FriendsViewModel.
        viewModelOf(::UserSearchViewModel)
    }

    /**
     * NetworkModule.module needs AppPreferences from appModule; Koin resolves across all loaded
     * modules, so the list order does not have to follow that dependency.
     */
    fun getModules(): List<Module> = listOf(breweryModule, NetworkModule.module, appModule, viewModelModule)
}
