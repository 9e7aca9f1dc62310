package koin.module

import oe.c_2
import oe.e
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.module.KoinDslMarker
import org.koin.core.qualifier.Qualifier

/**
 * Koin Module
 *
 * Holds definitions, eager instances, qualifiers and included modules.
 */
@KoinDslMarker
class Module(val createdAtStart: Boolean = false) {

    /**
     * Equality and hash code use only this id, so two modules with the same id count as one.
     */
    val moduleId = xe.b_2.a.c()
    var eagerInstances = HashSet<e<*>>()

    @PublishedApi
    internal val mappings = HashMap<String, c_2<*>>()
    val qualifiers = HashSet<Qualifier>()
    val includedModules: MutableList<Module> = ArrayList()

    /**
     * Module is defined by its module id
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match: an instance of a subclass is never equal to a plain Module.
        if (other != null && Module::class.java == other::class.java) {
            other as Module
            if (moduleId != other.moduleId) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return moduleId.hashCode()
    }

    /**
     * Save given factory under the index key built from its definition
     */
    @KoinInternalApi
    fun registerFactory(instanceFactory: c_2<*>) {
        val definition = instanceFactory.f()
        // The key comes from the definition's own fields, and no override check is made here.
        putMapping(me.b_2.a(definition.c(), definition.d(), definition.e()), instanceFactory)
    }

    /**
     * Declare eager instance
     * @param instanceFactory - eager instance factory
     */
    @KoinInternalApi
    fun addEagerInstance(instanceFactory: e<*>) {
        eagerInstances.add(instanceFactory)
    }

    /**
     * Save new factory into index
     */
    @PublishedApi
    internal fun putMapping(mapping: String, factory: c_2<*>) {
        // A second factory under the same key silently replaces the first.
        mappings[mapping] = factory
    }
}
