/*
 * Resolves its fixed key against the argument, which must be a ValueSchema.Entry.Item, through
 * KeyedLookup.resolve.
 */
package unnamed;

public class StringKeyedFunction implements Callback {
    public final String key;

    public StringKeyedFunction(String key) {
        this.key = key;
    }

    @Override
    public Object invoke(Object arg) {
        return KeyedLookup.resolve(key, (ValueSchema.Entry.Item) arg);
    }
}
