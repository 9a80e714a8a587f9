package unnamed;

/**
 * Bridges {@link Mapper#map} to the {@link Callback} interface.
 */
public class MapperFunction implements Callback {
    /**
     * Holds no state, so one shared instance serves all callers.
     */
    public static final MapperFunction INSTANCE = new MapperFunction();

    @Override
    public Object invoke(Object payload) {
        // The argument is cast to Payload; any other type throws ClassCastException.
        return Mapper.map((Payload) payload);
    }
}
