/*
 * Observable that emits each element of an Iterable in order and then completes. subscribeActual
 * gets a new iterator for each subscriber and sends an error or completion straight away when
 * iterator() or the first hasNext() throws or finds nothing. Otherwise it hands an IterableEmitter
 * to the observer as its disposable. If the observer requests synchronous fusion inside
 * onSubscribe, it pulls elements through poll; if not, drain pushes them.
 */
package unnamed;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

import java.util.Iterator;
import java.util.Objects;

public final class IterableSource<T> extends Observable2<T> {

    public final Iterable<? extends T> source;

    public IterableSource(Iterable<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Iterator<? extends T> it;

        try {
            it = source.iterator();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        boolean b;

        try {
            b = it.hasNext();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            EmptyDisposable.error(ex, observer);
            return;
        }

        if (!b) {
            EmptyDisposable.complete(observer);
            return;
        }

        IterableEmitter<T> emitter = new IterableEmitter<>(observer, it);

        observer.onSubscribe(emitter);

        // fused can only be set by requestFusion during onSubscribe, so checking it afterwards
        // decides whether the consumer pulls via poll or this call pushes.
        if (!emitter.fused) {
            emitter.drain();
        }
    }

    public static final class IterableEmitter<T> extends BasicIntQueueDisposable<T> {

        public final Observer<? super T> downstream;

        public final Iterator<? extends T> iterator;

        /**
         * volatile so that a dispose() made on another thread is seen by the drain loop at its
         * next check.
         */
        public volatile boolean disposed;

        public boolean fused;
        public boolean started;
        public boolean empty;

        public IterableEmitter(Observer<? super T> downstream, Iterator<? extends T> iterator) {
            this.downstream = downstream;
            this.iterator = iterator;
        }

        /**
         * Calls next before hasNext because subscribeActual already confirmed a first element
         * exists. Disposal is checked before each next and again after each onNext, so disposing
         * from inside onNext stops emission. A throwing next or hasNext, or a null element, goes
         * to onError and ends the loop without onComplete.
         */
        public void drain() {
            boolean b;
            do {
                if (isDisposed()) {
                    return;
                }

                T t;

                try {
                    t = iterator.next();
                    Objects.requireNonNull(t, "The iterator returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    downstream.onError(ex);
                    return;
                }

                downstream.onNext(t);

                if (isDisposed()) {
                    return;
                }

                try {
                    b = iterator.hasNext();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    downstream.onError(ex);
                    return;
                }
            } while (b);

            if (!isDisposed()) {
                downstream.onComplete();
            }
        }

        @Override
        public void clear() {
            // After this, poll returns null without touching the iterator.
            empty = true;
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public int requestFusion(int mode) {
            // only synchronous fusion (mode bit 1) is supported
            if ((mode & 1) != 0) {
                // Mode 3 also gets 1 here, while mode 2 alone gets 0, leaving fused false so that
                // subscribeActual calls drain.
                fused = true;
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public boolean isEmpty() {
            return empty;
        }

        @Override
        public T poll() {
            if (empty) {
                return null;
            }

            // The first call skips hasNext, which subscribeActual already called. For [a, b], poll
            // returns a, then b, then null with empty set to true.
            if (!started) {
                started = true;
            } else if (!iterator.hasNext()) {
                empty = true;
                return null;
            }

            T t = iterator.next();
            Objects.requireNonNull(t, "The iterator returned a null value");
            return t;
        }
    }
}
