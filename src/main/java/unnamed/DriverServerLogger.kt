package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer

object DriverServerLogger :
    ActionConsumer<Unit> {
    override fun accept(t: Unit) {
        // The only side effect is logging; the Unit input is ignored.
        Logger3.log("startup-flow load driver from server")
    }
}
