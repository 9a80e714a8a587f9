package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

object StatusDataLogger : ThrowingConsumer<OfferInfo> {

    override fun accept(it: OfferInfo) {
        // Logged through Logger.logUntagged without the offer tag, unlike the other loggers here.
        Logger.logUntagged("new status data: $it")
    }
}
