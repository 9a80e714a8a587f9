/*
 * A stateless singleton that adds no members to PlaceholderBase.
 */
package unnamed

object EmptyState : PlaceholderBase()
