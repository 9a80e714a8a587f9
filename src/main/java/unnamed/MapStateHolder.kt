package unnamed

/** What a ride screen's map shows. */
sealed class MapStateHolder {
    data object Empty : MapStateHolder()
}
