/*
 * Turns indices from a Kotlin metadata string table and qualified-name table into names. Each
 * qualified-name entry points to its parent by index, and -1 ends the chain. collectNameParts
 * walks that chain from the innermost entry outward and prepends each short name, so both lists
 * end up ordered outermost-first.
 */
package unnamed

import java.util.LinkedList
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.QualifiedNameTable.QualifiedName.Kind.CLASS
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.QualifiedNameTable.QualifiedName.Kind.LOCAL
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.QualifiedNameTable.QualifiedName.Kind.PACKAGE

class QualifiedNameResolver(private val strings: ProtoBuf.StringTable, private val qualifiedNames: ProtoBuf.QualifiedNameTable) : NameResolver {
    override fun getString(index: Int): String =
            strings.getString(index)

    override fun isLocalClassName(index: Int): Boolean =
            collectNameParts(index).third

    override fun getQualifiedClassName(index: Int): String {
            val (packages, classes) = collectNameParts(index)
            val className = classes.joinToString(".")
            // For example, packages [kotlin, collections] and classes [Map, Entry] give
            // "kotlin/collections/Map.Entry". With no packages, the result is just "Map.Entry".
            return if (packages.isEmpty()) className else packages.joinToString("/") + "/" + className
    }
    fun collectNameParts(
        index: Int
    ): Triple<List<String>, List<String>, Boolean> {
        val packages = LinkedList<String>()
        val classes = LinkedList<String>()

        var isLocal = false
        var next = index
        while (next != -1) {
            val qualifiedName = qualifiedNames.getQualifiedName(next)
            val currentString = strings.getString(qualifiedName.shortName)
            // LOCAL entries count as class segments and mark the whole name as local, even when
            // the local entry is not the innermost one.
            when (qualifiedName.kind!!) {
                CLASS -> classes.addFirst(currentString)
                PACKAGE -> packages.addFirst(currentString)
                LOCAL -> {
                    classes.addFirst(currentString)
                    isLocal = true
                }
            }
            next = qualifiedName.parentQualifiedName
        }
        return Triple(packages, classes, isLocal)
    }
}
