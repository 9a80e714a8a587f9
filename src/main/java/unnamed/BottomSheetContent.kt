package unnamed

/**
 * What AlignedRiderState's bottom sheet shows.
 */
interface BottomSheetContent
