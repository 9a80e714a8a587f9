/*
 * Interface that adds type-marker queries to TypeSystemCommonContext. These cover primitive kind
 * lookup, package, inline-class and recursive-bound checks, supertype policy and type preparation.
 * None of the methods has a default body, so every implementer must supply all of them.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType

interface TypeSystemContext : TypeSystemCommonContext {

    fun getPrimitiveType(type: TypeMarker): PrimitiveType?

    fun getPrimitiveArrayType(type: TypeMarker): PrimitiveType?

    fun isUnderKotlinPackage(type: TypeMarker): Boolean

    fun getRepresentativeType(typeParameter: TypeParameterMarker): KotlinTypeMarker

    fun hasRecursiveBounds(type: KotlinTypeMarker, selfConstructor: TypeConstructorMarker): Boolean

    fun getKotlinTypeMarker(type: KotlinTypeMarker): KotlinTypeMarker?

    fun isInlineClass(type: TypeMarker): Boolean

    fun substitutionSupertypePolicy(type: TypeMarker): SupertypesPolicy?

    fun prepareType(type: KotlinTypeMarker): KotlinTypeMarker
}
