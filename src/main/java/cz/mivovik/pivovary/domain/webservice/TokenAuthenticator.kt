/*
 * Refreshes the access token when OkHttp asks this authenticator to answer a failed response, then
 * rebuilds that request with the new bearer header. authenticate reads the stored token and, under
 * a lock, calls refreshToken, which makes a blocking refresh call through a newly built Retrofit
 * client and saves the returned tokens in preferences. A returned request is retried by OkHttp;
 * null ends the attempt.
 */
package cz.mivovik.pivovary.domain.webservice

import android.content.Context
import app.core.AppPreferences
import app.core.sendBroadcastAction
import app.di.ApiConfig
import app.di.NetworkModule
import app.logging.Logger
import app.api.response.TokenResponse
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TokenAuthenticator(
    private val context: Context,
    private val preferencesManager: AppPreferences
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        if(Logger.level() > 0) Logger.debug(null, "authenticate: start")
        // With no stored token nothing is refreshed: the error broadcast is sent and null stops
        // the retry.
        val currentToken = preferencesManager.token ?: run {
            context.sendBroadcastAction("cz.example.pivovary.token_refresh_error")
        return null
        }
        // Token values are not written to the log
        if(Logger.level() > 0) Logger.debug(null, "authenticate: start with token currentToken: ***")

        // Only one thread refreshes at a time on this instance, but each waiting thread still runs
        // its own refresh once it holds the lock.
        synchronized(this) {
            val newToken = refreshToken()
            if(Logger.level() > 0) Logger.debug(null, "authenticate: synchronized newToken: ${if (newToken != null) "***" else null}")
            if (newToken != null) {
                // A request without an Authorization header makes the let yield null, so the code
                // falls through to return null.
                response.request.header("Authorization")?.let { headerAuthorization ->
                    if(Logger.level() > 0) Logger.debug(null, "authenticate: header not null")
                    // This return leaves authenticate itself. Example: stored token A, refresh
                    // gives B, so the retry carries "Bearer B"; if it gives A again, the header
                    // saved in preferences is used, and null from there means no retry.
                    return if (newToken != currentToken) {
                        if(Logger.level() > 0) Logger.debug(null, "authenticate: header is refreshed newToken: \"***\"")
                        response.request.newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("Authorization", "Bearer $newToken")
                            .build()
                    } else {
                        preferencesManager.authorizationHeader?.let { updatedHeaderAuthorization ->
                            response.request.newBuilder()
                                .removeHeader("Authorization")
                                .addHeader("Authorization", updatedHeaderAuthorization)
                                .build()
                        }
                    }
                }
            }else{
                context.sendBroadcastAction("cz.example.pivovary.token_refresh_error")
            }
        }
        return null
    }

    private fun refreshToken(): String? {
        val apiClient = NetworkModule.okHttpClient()
        val datasource = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl())
            .client(apiClient)
            .addConverterFactory(GsonConverterFactory.create(NetworkModule.gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BreweriesWebDatasource::class.java)
        var token: String? = null
        try{
            val refreshTokenResponse =
                datasource.refresh(preferencesManager.refreshToken).execute()
            if(Logger.level() > 0) Logger.info(null, "refreshToken authenticator isSuccessful: ${refreshTokenResponse.isSuccessful}")
            if(refreshTokenResponse.isSuccessful){
                val refreshTokenResponses =
                    refreshTokenResponse.body() as TokenResponse
                token = refreshTokenResponses.token
                preferencesManager.token = refreshTokenResponses.token
                preferencesManager.refreshToken = refreshTokenResponses.refresh_token
                if(Logger.level() > 0) Logger.info(null, "refreshToken authenticator success onResponse")
            } else {
                if(Logger.level() > 0) Logger.debug(null, "refreshToken authenticator success onResponse errorBody: ${refreshTokenResponse.errorBody()?.string()}")
                context.sendBroadcastAction("cz.example.pivovary.token_refresh_error")
                // With the token cleared, the next challenge stops at the null check in
                // authenticate.
                preferencesManager.token = null
            }
        } catch (e: Exception) {
            if(Logger.level() > 0) Logger.debug(null, "refreshToken authenticator onResponse: ${e}")
            context.sendBroadcastAction("cz.example.pivovary.token_refresh_error")
            preferencesManager.token = null
        }
        return token
    }
}
