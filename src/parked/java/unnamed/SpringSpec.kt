package unnamed

/**
 * Spring-based spec defined by a damping ratio, a stiffness and an optional visibility threshold.
 */
class SpringSpec<T>(
        /**
         * The dampingRatio for the spring.
         */
        val dampingRatio: Float = 1.0f,
        /**
         * The stiffness of the spring.
         */
        val stiffness: Float = 1500.0f,
        /**
         * The optional visibility threshold for the spring.
         */
        val visibilityThreshold: T? = null
) : ConvertibleSpec<T> {

    /**
     * Type argument T is ignored, so specs with equal fields match across different T.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SpringSpec<*>) {
            return other.dampingRatio == dampingRatio &&
                    other.stiffness == stiffness &&
                    other.visibilityThreshold == visibilityThreshold
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, so equal specs hash alike.
        var result = visibilityThreshold?.hashCode() ?: 0
        result = 31 * result + dampingRatio.hashCode()
        result = 31 * result + stiffness.hashCode()
        return result
    }

    override fun <V : VectorValue> convertToVector(
            converter: VectorConverter<T, V>
    ): VectorSpringSpec<V> {
        return VectorSpringSpec(
                dampingRatio,
                stiffness,
                VectorConversions.convert(converter, visibilityThreshold)
        )
    }
}
