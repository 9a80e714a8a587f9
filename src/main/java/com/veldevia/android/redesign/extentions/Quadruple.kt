package com.veldevia.android.redesign.extentions

/** Four values carried together through the offer streams, like Pair and Triple. */
data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
)
