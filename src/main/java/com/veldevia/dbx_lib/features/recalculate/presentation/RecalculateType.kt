package com.veldevia.dbx_lib.features.recalculate.presentation

/**
 * Which leg of a shuttle trip the route and price are recalculated for.
 */
enum class RecalculateType {
    PICKUP,
    PICKUP_FROM_DEPOT,
    DROP_OFF,
    DEPOT,
    FLIP_POINT,
    BREAK,
    BREAK_IS_OVER
}
