package com.veldevia.dbx_lib.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** The text in the composition's context (resources resolved). */
@Composable
fun NativeText?.asString(): String = translate(LocalContext.current)

/** The text in the composition's context (resources resolved). */
@Composable
fun NativeText?.resolveText(): String = translate(LocalContext.current)

/** The text in the given context (resources resolved). */
fun NativeText?.asString(context: Context): String = translate(context)

fun NativeText?.resolve(context: Context): String = translate(context)

/** The text outside a composition, without a context (a typed or simple text). */
fun NativeText?.resolve(): String = translate()

/** The text in the given context (resources resolved). */
fun NativeText?.use(context: Context): String = translate(context)

fun NativeText?.resolveText(context: Context): String = translate(context)

/** The text in the given context (resources resolved). */
fun NativeText?.text(context: Context): String = translate(context)
