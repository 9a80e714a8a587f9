/*
 * Resolves a source into a list of type declaration infos.
 */
package unnamed

internal interface ItemProvider {
  fun resolveItems(source: ItemSource):List<TypeDeclarationInfo>
}
