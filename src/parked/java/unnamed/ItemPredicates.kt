package unnamed

/** True when the item is a [LoadableListItem] that has a source and is not loaded yet. */
internal fun ListItem?.isLoadable(): Boolean =
    this is LoadableListItem && source() != null && !isLoaded()
