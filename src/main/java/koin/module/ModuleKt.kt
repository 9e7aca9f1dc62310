package koin.module

import oe.c_2
import org.koin.core.error.DefinitionOverrideException

/**
 * Flatten any given module and it's included modules, to get all dependencies flat.
 */
internal fun flattenModules(modules: List<Module>): Set<Module> {
    // Keeps first-seen order and drops modules equal by id, so a module included twice appears
    // once.
    val list = LinkedHashSet<Module>()

    //recursively collect modules
    fun collectModules(list: List<Module>, all: MutableSet<Module>) {
        list.forEach {
            all += it
            // Depth-first: each module is added before its included modules.
            collectModules(it.includedModules, all)
        }
    }

    collectModules(modules, list)
    return list
}

@Suppress("NOTHING_TO_INLINE")
@PublishedApi
internal inline fun throwOverrideException(factory: c_2<*>, mapping: String) {
    throw DefinitionOverrideException("Already existing definition for ${factory.f()} at $mapping")
}
