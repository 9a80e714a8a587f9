/*
 * Adapts an iterator by mapping each element through the subclass's transform as next() yields it;
 * hasNext and remove go straight to the backing iterator, so removal acts on its source.
 */
package unnamed;

import java.util.Iterator;

public abstract class TransformingIterator<F, T> implements Iterator<T> {
    public final Iterator<? extends F> backingIterator;

    public abstract T transform(F f);

    public TransformingIterator(Iterator<? extends F> it) {
        this.backingIterator = Preconditions.checkNotNull(it);
    }

    @Override
    public final boolean hasNext() {
        return this.backingIterator.hasNext();
    }

    @Override
    public final T next() {
        return transform(this.backingIterator.next());
    }

    @Override
    public final void remove() {
        this.backingIterator.remove();
    }
}
