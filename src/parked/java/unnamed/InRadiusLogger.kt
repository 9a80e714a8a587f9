package unnamed

object InRadiusLogger : YX<Boolean> {
    override fun accept(it: Boolean) = log("driver in stop radius? : {}", it)
}
