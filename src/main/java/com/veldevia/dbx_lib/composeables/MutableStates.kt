package com.veldevia.dbx_lib.composeables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.utils.NativeText

fun <T> T.asMutableState(): MutableState<T> = mutableStateOf(this)

fun String.toNativeTextSimple(): NativeText.Simple = NativeText.Simple(this)

val String.toNativeTextSimple: NativeText get() = toNativeTextSimple()

/** The same plain text, under the name the route editor and create order give it (typed text kept as it is). */
fun String.toNativeText(): NativeText = toNativeTextSimple()

val Int.toNativeTextResource: NativeText get() = NativeText.Resource(this)

fun Int.toNativeTextResource(): NativeText = NativeText.Resource(this)

/** A number (a distance filter's metres) shown as it is. */
fun Int.toNativeTextSimple(): NativeText.Simple = toString().toNativeTextSimple()

/** The same simple text, called with the string as argument. */
@JvmName("simpleNativeTextOf")
fun toNativeTextSimple(text: String): NativeText.Simple = text.toNativeTextSimple()
