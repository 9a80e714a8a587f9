package unnamed

object StopPointRadiusLogger : YX<Int> {
    override fun accept(it: Int) = log("stop point radius to check: {}", it)
}
