package unnamed;

/**
 * Holds two strings. On invoke, it casts the argument to Section.Group.Item and passes all three
 * to PairMappers.combine.
 */
public class PairFunction implements Callback3
{
    public final String first;

    public final String second;

    public PairFunction(final String first, final String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(final Object o) {
        return PairMappers.combine(this.first, this.second, (Section.Group.Item)o);
    }
}
