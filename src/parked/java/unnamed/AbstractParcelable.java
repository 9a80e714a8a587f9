/*
 * Base for ParcelableModel types that fixes describeContents at 0 for every subclass.
 */
package unnamed;

public abstract class AbstractParcelable implements ParcelableModel
{
    @Override
    public final int describeContents() {
        return 0;
    }
}
