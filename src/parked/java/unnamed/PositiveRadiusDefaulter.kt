package unnamed

object PositiveRadiusDefaulter : FH0<Int, Int> {
    // a radius that is not positive falls back to 200
    override fun apply(it: Int): Int = if (it > 0) it else 200
}
