package unnamed

object ErrorConsumer : YX<Throwable> {
    override fun accept(it: Throwable) = Unit
}
