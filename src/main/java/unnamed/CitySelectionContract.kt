/*
 * View contract for loading state, showing city ids, and a replaying city stream.
 */
package unnamed

import io.reactivex.rxjava3.subjects.BehaviorSubject

interface CitySelectionContract {

  fun showLoading()

  fun hideLoading()

  fun showCities(cityIds: ArrayList<Int>)

  fun getCitiesFlow(): BehaviorSubject<CityItem>
}
