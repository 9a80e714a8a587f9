/*
 * Contract for a refresher whose DriverInfoOptional state is observed through a BehaviorSubject,
 * with a settable interval.
 */
package unnamed

import io.reactivex.rxjava3.subjects.BehaviorSubject

interface PeriodicRefresher {
    fun observeState(): BehaviorSubject<DriverInfoOptional>
    fun setIntervalSeconds(intervalTimeInSeconds: Int)
    fun refresh()
}
