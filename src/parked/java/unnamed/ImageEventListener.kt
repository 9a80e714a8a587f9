/*
 * Marker interface that adds nothing beyond RequestListener's own members.
 */
package unnamed

public interface ImageEventListener : RequestListener
