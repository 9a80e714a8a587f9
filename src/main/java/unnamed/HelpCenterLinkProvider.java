package unnamed;

/** Builds the links into the help center that the earnings and breakdown screens open (by the item's key). */
public interface HelpCenterLinkProvider {
    String getLink(String key);
}
