package unnamed

/** Checks the driver's locations (GPS disruption zones); refresh starts or resumes the checks. */
interface LocationValidator {
    val locationFlow: io.reactivex.rxjava3.subjects.BehaviorSubject<android.location.Location>
    fun correctLocation(newLocation: android.location.Location): android.location.Location
    fun refresh()
    fun unsubscribe()
}
