package unnamed

/**
 * A gettable value that can also be invoked to return V.
 */
interface ValueGetter<V> : GettableValue<V>, ActionCallback<V> {

  fun get(): V

  override val getter: Getter<V>

  interface Getter<V> : GettableValue.ValueGetter<V>, ActionCallback<V>
}
