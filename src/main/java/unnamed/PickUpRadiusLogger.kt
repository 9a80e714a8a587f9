package unnamed

import unnamed.Logger3.log
import io.reactivex.rxjava3.functions.Consumer

object PickUpRadiusLogger : Consumer<Int> {
    override fun accept(it: Int) = log("pick up radius to check: {}", it)
}
