package unnamed;

/**
 * Shared stateless callback that casts its argument to String and returns StringParsing.parse of
 * it.
 */
public class ParseStringFunction implements Callback {
    public static final ParseStringFunction INSTANCE = new ParseStringFunction();

    @Override
    public Object invoke(Object obj) {
        return StringParsing.parse((String) obj);
    }
}
