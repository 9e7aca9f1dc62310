/*
 * Wires the networking stack for Koin: a TokenAuthenticator single, an OkHttpClient single that
 * stamps each request with the stored Authorization header and hands 401 responses to the
 * authenticator, and a Retrofit-built BreweriesWebDatasource on top of that client.
 */
package app.di

import app.core.AppPreferences
import com.google.gson.Gson
import cz.mivovik.pivovary.domain.webservice.BreweriesWebDatasource
import cz.mivovik.pivovary.domain.webservice.TokenAuthenticator
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * okHttpClient() is the plain client (TokenAuthenticator refreshes through it, so a refused refresh is not
 * challenged again); the API's client adds the Bearer header and the authenticator on top of it.
 */
object NetworkModule {
    fun gson(): Gson = Gson()

    /**
     * Each call builds a new client with 30-second connect and read timeouts.
     */
    fun okHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    val module = module {
        single { TokenAuthenticator(androidContext(), get()) }
        single {
            val prefs = get<AppPreferences>()
            okHttpClient().newBuilder()
                .addInterceptor { chain ->
                    val header = prefs.authorizationHeader
                    chain.proceed(if (header == null) chain.request() else chain.request().newBuilder().header("Authorization", header).build())
                }
                .authenticator(get<TokenAuthenticator>())
                .build()
        }
        single {
            Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl())
                .client(get())
                .addConverterFactory(GsonConverterFactory.create(gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BreweriesWebDatasource::class.java)
        }
    }
}
