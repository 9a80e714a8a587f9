package unnamed

object ForceDepartRadiusLogger : YX<Int> {
    override fun accept(it: Int) = log("radius to force depart stop: {}", it)
}
