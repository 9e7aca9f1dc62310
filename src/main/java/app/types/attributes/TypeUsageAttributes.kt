/*
 * Holds the attributes that describe one use of a type, as an immutable data class whose
 * with-methods each return a copy with a single field replaced. Equality and hashing cover the
 * usage, flexibility, raw and annotation-parameter flags and default type. Copies that differ only
 * in visited type parameters therefore act as the same map key.
 */
package app.types.attributes

import app.types.KotlinType
import app.types.TypeAttributes
import app.types.TypeUsage
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

data class TypeUsageAttributes (
    override val howThisTypeIsUsed: TypeUsage,
    val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    override val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
    override val defaultType: KotlinType? = null
) : TypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {

    override fun withTypeParameter(
        typeParameter: TypeParameterDescriptor): TypeUsageAttributes {
        // A null set becomes a one-element set; otherwise the parameter is added, so visiting T
        // then U gives {T, U} and visiting T twice leaves {T}.
        return copy(visitedTypeParameters = visitedTypeParameters?.plus(typeParameter)
            ?: setOf(typeParameter))
    }

    fun withIsRaw(isRaw: Boolean): TypeUsageAttributes {
        return copy(isRaw = isRaw)
    }

    fun withDefaultType(defaultType: KotlinType?): TypeUsageAttributes {
        return copy(defaultType = defaultType)
    }

    fun withFlexibility(flexibility: TypeFlexibility): TypeUsageAttributes {
        return copy(flexibility = flexibility)
    }

    // Visited type parameters take no part in equality
    override fun equals(other: Any?): Boolean {
        if (other !is TypeUsageAttributes) return false
        return other.defaultType == defaultType &&
                other.howThisTypeIsUsed == howThisTypeIsUsed &&
                other.flexibility == flexibility &&
                other.isRaw == isRaw &&
                other.isForAnnotationParameter == isForAnnotationParameter
    }

    override fun hashCode(): Int {
        // A null default type hashes to 0, and the fields mixed in are exactly those compared in
        // equals, which keeps equal instances at equal hashes.
        var result = defaultType.hashCode()
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        result += 31 * result + if (isRaw) 1 else 0
        result += 31 * result + if (isForAnnotationParameter) 1 else 0
        return result
    }

    override fun toString(): String {
        // Lists visitedTypeParameters even though equality ignores them.
        return "JavaTypeAttributes(howThisTypeIsUsed=${howThisTypeIsUsed}, " +
                "flexibility=$flexibility, " +
                "isRaw=$isRaw, " +
                "isForAnnotationParameter=$isForAnnotationParameter, " +
                "visitedTypeParameters=$visitedTypeParameters, " +
                "defaultType=$defaultType" +
                ")"
    }

}
