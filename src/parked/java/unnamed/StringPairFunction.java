package unnamed;

/**
 * Callback that holds two strings; invoked with a PairModel.Scope.Target, it passes both strings
 * and that target to StringPairActions.handle.
 */
public class StringPairFunction implements Callback {
    public final String first;
    public final String second;

    public StringPairFunction(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    @Override
    public Object invoke(Object obj) {
        return StringPairActions.handle(this.first, this.second, (PairModel.Scope.Target) obj);
    }
}
