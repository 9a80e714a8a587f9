package unnamed

import android.location.Location
import io.reactivex.rxjava3.core.Observable as EventStream

/**
 * Base interface for a class to provide current user location.
 */
public interface LocationProvider {
  /**
   * Stream of user location updates.
   */
  public val locationFlow: EventStream<Location>

  /**
   * Starts providing location updates.
   */
  public fun start()

  /**
   * Stops providing location updates.
   */
  public fun stop()

  /**
   * The stop point repository's name for [locationFlow].
   */
  public fun locationUpdates(): EventStream<Location> = locationFlow
}
