/*
 * Holder whose final fields pair a byte array with a type and a name; the array is stored as
 * passed.
 */
package unnamed;

public final class RawPayload {
    public final byte[] data;
    public final String type;
    public final String name;

    public RawPayload(byte[] data, String type, String name) {
        this.data = data;
        this.type = type;
        this.name = name;
    }
}
