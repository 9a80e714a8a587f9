package unnamed

/** Checks the driver's locations (GPS disruption zones); refresh starts or resumes the checks. */
interface LocationValidator {
    fun refresh()
}
