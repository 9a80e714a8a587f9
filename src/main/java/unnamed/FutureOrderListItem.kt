package unnamed

/** A row of the future order list (FutureOrderListColumnState.items). */
interface FutureOrderListItem
