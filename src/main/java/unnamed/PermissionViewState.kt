package unnamed

/**
 * What the permissions screen draws: the picture, the title, the description and its extra line
 * (hidden when null), the primary button's text, and whether the skip button shows.
 */
interface PermissionViewState {
    val image: ImageResource
    val titleRes: Int
    val descriptionRes: Int
    val descriptionExtraRes: Int?
    val buttonTextRes: Int
    val isSkipVisible: Boolean
}
