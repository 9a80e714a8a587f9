package unnamed

/**
 * Combines the classifier names of several scopes into a single set.
 * @return single set, or null if the names of any scope are null.
 */
fun Iterable<ClassifierScope>.flattenSets(): Set<Name>? {
    val to = HashSet<Name>()
    for (scope in this) {
        // One scope with unknown names makes the whole union unknown, so the loop stops at the
        // first null.
        val flatSet: Iterable<Name> =
            scope.classifierNames ?: return null
        to.addAll(flatSet)
    }
    return to
}
