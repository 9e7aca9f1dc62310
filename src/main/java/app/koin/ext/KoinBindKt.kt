package app.koin.ext

import kotlin.reflect.KClass

import me.e

import org.koin.core.module.OptionDslMarker

// Adds clazz to the definition's secondary types and registers it under its own key in the module
@OptionDslMarker
fun <S : Any> e<out S>.bind(clazz: KClass<S>): e<out S> {
    val mapping = me.b_2.a(
        clazz,
        a().f().d(),
        a().f().e()
    )
    a().f().g(
        a().f().f() + clazz
    )
    b().h(
        mapping,
        a()
    )
    // Returns the receiver so further bind calls can be chained.
    return this
}
