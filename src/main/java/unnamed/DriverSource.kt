package unnamed

import com.veldevia.dbx_lib.model.Driver
import io.reactivex.rxjava3.core.Observable as EventStream

public interface DriverSource {
  /** Returns values of `Driver` when they're available.  */
  public val driverFlow: EventStream<Driver>

  /**
   * Results of a refresh arrive through driverFlow, not as a return value.
   */
  public fun refresh()
}
