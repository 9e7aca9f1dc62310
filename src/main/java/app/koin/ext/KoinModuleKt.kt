/*
 * Constructs a qe.a_2 with createdAtStart, runs moduleDeclaration on it as receiver, then returns
 * it.
 */
package app.koin.ext

import org.koin.core.module.KoinDslMarker

@KoinDslMarker
fun module(createdAtStart: Boolean = false, moduleDeclaration: qe.a_2.() -> Unit): qe.a_2 {
    return qe.a_2(createdAtStart).also(moduleDeclaration)
}
