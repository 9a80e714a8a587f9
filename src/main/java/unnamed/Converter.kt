package unnamed

/** Turns a value into the JSON text it is stored as, and back. */
interface Converter<T> {
    fun serialize(value: T): String

    fun deserialize(json: String): T
}
