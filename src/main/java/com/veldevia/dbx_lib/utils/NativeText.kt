package com.veldevia.dbx_lib.utils

import java.io.Serializable

/**
 * Describes user-visible text as serializable data that translate in TextUtils later turns into a
 * String, given a Context. Resource and Simple hold a string resource id or literal text. Plural
 * adds a quantity and format arguments, Arguments adds format arguments, and Multi joins nested
 * texts, which may be null. Arguments and Multi offer only protected constructors and setters,
 * compare by value through hand-written equals and hashCode, and throw if their lateinit lists are
 * read before being set. The companion shares a single empty Simple instance under three names.
 */
sealed class NativeText : Serializable {


    companion object {
        val empty: Simple = Simple("")

        fun empty(): Simple = empty

        @get:JvmName("getEmptyText")
        val Empty: Simple get() = empty
    }


    data class Resource(
            val id: Int) : NativeText()


    data class Simple(
            val text: String) : NativeText()


    class Arguments
    protected constructor() : NativeText() {
        var id: Int = 0
            protected set
        lateinit var args: List<Any>
            protected set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Arguments) return false
            if (id != other.id) return false
            return args == other.args
        }

        override fun hashCode(): Int = id.hashCode() * 31 + args.hashCode()

        override fun toString(): String = "Arguments(id=$id, args=$args)"
    }


    data class Plural(
            val id: Int, val number: Int, val args: List<Any>) : NativeText()


    class Multi
    protected constructor() : NativeText() {
        lateinit var texts: List<NativeText?>
            protected set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Multi) return false
            return texts == other.texts
        }

        override fun hashCode(): Int = texts.hashCode()

        override fun toString(): String = "Multi(text=$texts)"
    }
}
