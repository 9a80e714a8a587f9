package unnamed

object RadiusLogger : YX<Int> {
    override fun accept(it: Int) = log("radius to check: {}", it)
}
