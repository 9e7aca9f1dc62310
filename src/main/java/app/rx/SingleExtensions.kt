/*
 * Adds two Single extensions: one rewrites common network failures as the app's domain exceptions,
 * the other runs the subscription on io and delivers results on ui.
 */
package app.rx

import app.logging.Logger
import cz.mivovik.pivovary.domain.webservice.HttpCallFailureException
import cz.mivovik.pivovary.domain.webservice.NoNetworkException
import cz.mivovik.pivovary.domain.webservice.ServerUnreachableException
import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import io.reactivex.Single
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

// Maps low-level network failures to the app's domain exceptions.
fun <T> Single<T>.mapNetworkErrors(): Single<T> {
    return onErrorResumeNext { error: Throwable ->
        if (Logger.level() > 0) Logger.debug(null, "onErrorResumeNext: ${error::class.java.simpleName}")
        // A timeout becomes NoNetworkException, an unknown host becomes ServerUnreachableException
        // and an HTTP error becomes HttpCallFailureException, while any other error passes through
        // unchanged.
        when (error) {
            is SocketTimeoutException -> Single.error<T>(NoNetworkException(error))
            is UnknownHostException -> Single.error<T>(ServerUnreachableException(error))
            is HttpException -> {
                val exception = HttpCallFailureException(error)
                // The parsed errors are logged only when the logger level is above zero.
                if (Logger.level() > 0) Logger.debug(null, exception.errors().toString())
                Single.error<T>(exception)
            }
            else -> Single.error<T>(error)

        }
    }
}

/**
 * subscribeOn affects the upstream subscription wherever it appears, so this order still starts
 * work on io and moves emissions to ui.
 */
fun <T> Single<T>.applySchedulers(schedulerProvider: SchedulerProvider): Single<T> = this
        .observeOn(schedulerProvider.ui())
        .subscribeOn(schedulerProvider.io())
