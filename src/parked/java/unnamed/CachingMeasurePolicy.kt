package unnamed

/**
 * A [MeasurementProvider] that caches the result of [calculation] and only calls it again when
 * the density or the constraints change.
 */
class CachingMeasurePolicy(
  private val calculation: (DensityConverter, Constraints) -> Measurement
) : MeasurementProvider {
  var lastDensity: Float = 0f
  var cachedResult: Measurement? = null
  private var lastConstraints = Constraints()

  override fun measure(density: DensityConverter, constraints: Constraints): Measurement {
    val currentDensity = density.density
    // The first call always computes because nothing is cached. Afterwards, only a change in
    // density or constraints recomputes.
    val shouldRemeasure =
      cachedResult == null ||
        lastConstraints != constraints ||
        lastDensity != currentDensity

    if (shouldRemeasure) {
      lastConstraints = constraints
      lastDensity = currentDensity
      cachedResult = calculation.invoke(density, constraints)
    }

    // Non-null here, since the branch above fills cachedResult whenever it was null.
    return cachedResult!!
  }
}
