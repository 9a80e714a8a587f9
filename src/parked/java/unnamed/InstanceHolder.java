/*
 * Holds one shared instance of itself in a static constant.
 */
package unnamed;

public final class InstanceHolder {

    public static final InstanceHolder INSTANCE = new InstanceHolder();

}
