package app.di

import app.auth.LoginViewModel
import app.brewery.BreweryRepository
import app.brewery.UserWebRepository
import app.brewery.owner.OwnershipViewModel
import app.core.AppPreferences
import app.feedback.FeedbackViewModel
import app.norvotra.paging.NorvoTraViewModel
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
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module
import viewmodel.OldRatingsViewModel
import viewmodel.ProfileViewModel
import auth.LoginViewModel as SignUpViewModel
import ui.friends.FriendsViewModel as UserSearchViewModel
import ui.profile.ProfileViewModel as EditProfileViewModel

/** Every Koin module the app starts with. A ViewModel's Long/Boolean argument comes from parametersOf. */
object AppModules {

    private val appModule = module {
        single { AppPreferences(androidContext()) }
        single<SchedulerProvider> { DefaultSchedulerProvider() }
        single { BreweryRepository(get(), get()) }
        single { UserWebRepository(get(), get()) }
    }

    private val viewModelModule = module {
        viewModelOf(::BeerViewModel)
        viewModelOf(::BrewerySearchViewModel)
        viewModelOf(::ChangePasswordViewModel)
        viewModelOf(::FavoritesViewModel)
        viewModelOf(::FeedbackViewModel)
        viewModelOf(::ForgottenViewModel)
        viewModelOf(::FriendsViewModel)
        viewModelOf(::LoginViewModel)
        viewModelOf(::NorvoTraViewModel)
        viewModelOf(::OldRatingsViewModel)
        viewModelOf(::OwnershipViewModel)
        viewModelOf(::ProfileViewModel)
        viewModelOf(::RatedBreweriesViewModel)
        viewModelOf(::RegistrationViewModel)
        viewModelOf(::ReportViewModel)
        viewModelOf(::SignUpViewModel)
        viewModelOf(::TaldeRixViewModel)
        viewModelOf(::VisitedBreweriesViewModel)
        viewModelOf(::EditProfileViewModel)
        viewModelOf(::UserSearchViewModel)
    }

    fun getModules(): List<Module> = listOf(breweryModule, NetworkModule.module, appModule, viewModelModule)
}
