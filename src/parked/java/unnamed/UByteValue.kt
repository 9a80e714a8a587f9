/*
 * Represents a constant byte as an unsigned byte in reflection metadata. Its type is the UByte
 * class found across module dependencies, or a NOT_FOUND_UNSIGNED_TYPE error type if that class is
 * missing, and toString prints an int followed by .toUByte().
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.findClassAcrossModuleDependencies
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

class UByteValue(value: Byte) : gS2<Byte>(value) {
    override fun a(module: ModuleDescriptor): KotlinType {
        return findClassAcrossModuleDependencies(module, StandardNames.FqNames.uByte)?.defaultType
            ?: ErrorUtils.createErrorType(ErrorTypeKind.NOT_FOUND_UNSIGNED_TYPE, "UByte")
    }

    override fun toString() = "${b().toInt()}.toUByte()"
}
