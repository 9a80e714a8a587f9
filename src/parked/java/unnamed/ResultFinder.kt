/*
 * Filters a receiver's functions by a name predicate; an experimental call lists the result items
 * for a receiver.
 */
package unnamed

public interface ResultFinder {
    public fun filterItems
                (receiver: ReceiverFunction,
                        nameFilter: Callback<DescriptorName, Boolean>): Collection<ReceiverFunction>

    @Experimental
    public fun findItems(receiver: ReceiverFunction): List<ResultItem>
}
