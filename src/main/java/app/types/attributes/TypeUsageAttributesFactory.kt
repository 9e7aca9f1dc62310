/*
 * Extension that builds attributes with the receiver as the usage, leaving flexibility and default
 * type at their defaults; a given type parameter starts the visited set, otherwise that set stays
 * null.
 */
package app.types.attributes

import app.types.TypeUsage
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

fun TypeUsage.create(
    isForAnnotationParameter: Boolean = false,
    isRaw: Boolean = false,
    typeParameter: TypeParameterDescriptor? = null
): TypeUsageAttributes {
    return TypeUsageAttributes(
        howThisTypeIsUsed = this,
        isRaw = isRaw,
        isForAnnotationParameter = isForAnnotationParameter,
        visitedTypeParameters = typeParameter?.let { setOf(it) }
    )
}
