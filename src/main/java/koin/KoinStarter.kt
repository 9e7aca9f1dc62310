/*
 * Wraps startKoin, so the app starts its Koin container through one call.
 */
package koin

import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration

/** Starts the app's one Koin instance. */
object KoinStarter {
    fun start(declaration: KoinAppDeclaration) = startKoin(declaration)
}
