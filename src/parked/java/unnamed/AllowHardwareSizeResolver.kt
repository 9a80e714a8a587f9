/*
 * Permits hardware by one fixed flag, whatever the requested size.
 */
package unnamed

class AllowHardwareSizeResolver(
    private val allowHardware: Boolean,
) : SizeResolver {

    override fun isAllowedForSize(size: Size): Boolean = allowHardware

    override fun allowsHardware(): Boolean = allowHardware
}
