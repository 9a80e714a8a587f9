/*
 * Iterates over the String keys of the Bundle behind a BundleWrapper through a key-set iterator
 * taken once at construction, returning them as plain Objects; remove is refused with
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

public final class MapKeyIterator implements Iterator {
    public final BundleWrapper wrapper;
    public Iterator<String> keyIterator;

    public MapKeyIterator(BundleWrapper wrapper) {
        this.wrapper = wrapper;
        this.keyIterator = BundleWrapper.getBundle(wrapper).keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.keyIterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.keyIterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
