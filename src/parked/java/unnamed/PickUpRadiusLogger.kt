package unnamed

object PickUpRadiusLogger : YX<Int> {
    override fun accept(it: Int) = log("pick up radius to check: {}", it)
}
