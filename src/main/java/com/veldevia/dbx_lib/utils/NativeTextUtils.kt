package com.veldevia.dbx_lib.utils

import android.content.Context

object NativeTextUtils {
    /** The text in the given context (resources resolved). */
    fun asString(text: NativeText?, context: Context): String = text.translate(context)
}
