/*
 * Holds one value bounded by Payload. getValue casts the stored field back to T unchecked, and the
 * no-argument constructor leaves it null.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 一个通用的封装类
 */
public class ValueHolder3<T extends Payload> {

    public Payload value;

    public ValueHolder3(){ }
    public ValueHolder3( @NonNull T value )
    {
        this.value = value;
    }

    @NonNull
    public T getValue()
    {
        return (T) this.value;
    }

    public void setValue( @NonNull final T value )
    {
        this.value = value;
    }
}
