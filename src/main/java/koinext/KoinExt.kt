package koinext

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/** Hands the Application to Koin, so definitions can ask for androidContext(). */
fun KoinApplication.setupContext(app: Application) = androidContext(app)
