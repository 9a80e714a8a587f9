/*
 * Reports whether the build is release or debug through static properties backed by one private
 * BuildType instance. As written, isRelease compares two equal literals, so it is always true and
 * isDebug is always false.
 */
package com.veldevia.dbx_lib.utils

object BuildVariant {

    private val Companion = BuildType()

    class BuildType {

        val isDebug: Boolean
            get() = !isRelease

        val isRelease: Boolean
            get() = "release".equals("release", ignoreCase = true)
    }

    @JvmStatic
    val isDebug get() = BuildVariant.Companion.isDebug

    @JvmStatic
    val isRelease get() = BuildVariant.Companion.isRelease
}
