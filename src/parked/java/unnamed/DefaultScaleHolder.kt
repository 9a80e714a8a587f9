/*
 * Shared top-level DensityConverter, built by densityConverterOf with both arguments 1f.
 */
package unnamed

val DefaultScale: DensityConverter = densityConverterOf(1f, 1f)
