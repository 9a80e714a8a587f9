/*
 * Presents a loaded JVM class as a Kotlin binary class, reading its annotations and members by
 * reflection instead of from class bytes. create reads the Kotlin class header from the
 * annotations first and returns null when none is found. Instances compare and hash by the class
 * alone.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.ReadKotlinClassHeaderAnnotationVisitor

class ReflectKotlinClass private constructor(
    val klass: Class<*>,
    private val header: KotlinClassHeader
) : KotlinJvmBinaryClass {

    override fun l(): ClassId {
        return TypeUtils2.classIdOf(klass)
    }

    override fun a(): String {
        val name = klass.name
        // Turns the binary name into a resource path, e.g. a.b.C becomes a/b/C.class.
        return name.replace('.', '/') + ".class"
    }

    override fun c(): KotlinClassHeader {
        return header
    }

    /**
     * The bytes argument is ignored; annotations come from the Class object.
     */
    override fun d(visitor: KotlinJvmBinaryClass.AnnotationVisitor, bytes: ByteArray?) {
        ClassStructureReader.visitClassAnnotations(klass, visitor)
    }

    override fun b(visitor: KotlinJvmBinaryClass.MemberVisitor, bytes: ByteArray?) {
        ClassStructureReader.visitMembers(klass, visitor)
    }

    override fun equals(other: Any?): Boolean =
        other is ReflectKotlinClass && klass == other.klass

    override fun toString(): String =
        "${ReflectKotlinClass::class.java.name}: $klass"

    override fun hashCode(): Int =
        klass.hashCode()

    companion object Companion {
        fun create(klass: Class<*>): ReflectKotlinClass? {
            val visitor = ReadKotlinClassHeaderAnnotationVisitor()
            ClassStructureReader.visitClassAnnotations(klass, visitor)
            val header = visitor.n() ?: return null

            return ReflectKotlinClass(klass, header)
        }
    }
}
