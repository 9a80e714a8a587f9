package unnamed

/**
 * Peak-time estimate of an airport queue; status "algo_error" marks an estimate that failed.
 */
class PeakInfo(val status: String? = null)
