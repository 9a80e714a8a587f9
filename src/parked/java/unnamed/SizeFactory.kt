package unnamed

public object SizeFactory {

    /**
     * Creates new [ResultProvider] with given [Size].
     */
    @JvmStatic
    public fun create(size: Size): ResultProvider = DefaultSizedElement(size)
}
