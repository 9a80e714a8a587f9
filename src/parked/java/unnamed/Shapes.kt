package unnamed

/**
 * Holds the [ShapeValue]s for the five size levels, from extra small to extra large.
 */
data class Shapes internal constructor(
    val extraSmall: ShapeValue = DefaultShapes.extraSmall,
    val small: ShapeValue = DefaultShapes.small,
    val medium: ShapeValue = DefaultShapes.medium,
    val large: ShapeValue = DefaultShapes.large,
    val extraLarge: ShapeValue = DefaultShapes.extraLarge
)
