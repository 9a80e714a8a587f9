package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.Objects;

/**
 * Scan operator — applies a cumulative (stateful) binary accumulator function
 * to every upstream element and emits all intermediate accumulated results.
 *
 * <p>For input {@code <1, 2, 3>} and accumulator {@code (acc, x) -> acc + x}:
 * <pre>
 *   emits 1, then 3 (1+2), then 6 (3+3)
 * </pre>
 *
 * <p>The first element is forwarded as-is (no accumulation with an initial value).
 * If the accumulator function throws, {@code onError} is delivered downstream.
 *
 * @see Accumulator
 */
public final class ScanOperator<T> extends AbstractObservableWithUpstream<T, T> {

    /**
     * Combines the running value (first argument) with each new element (second argument).
     */
    public final Accumulator<T, T, T> accumulator;

    public ScanOperator(ObservableSource<T> source, Accumulator<T, T, T> accumulator) {
        super(source);
        this.accumulator = accumulator;
    }

    @Override
    public void subscribeActual(Observer<? super T> downstream) {
        // Each subscriber gets its own ScanObserver, so the running value is never shared between
        // subscriptions.
        source.subscribe(new ScanObserver<>(downstream, accumulator));
    }

    /**
     * Internal observer that accumulates each element and forwards the result.
     *
     * <p>State:
     * <ul>
     *   <li>{@code accumulated} — the running total; set to the first value if null</li>
     *   <li>{@code upstream} — the cancellation token for the source</li>
     *   <li>{@code done} — guards against double-terminal or post-terminal emission</li>
     * </ul>
     */
    public static final class ScanObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super T> downstream;
        public final Accumulator<T, T, T> accumulator;

        public T accumulated;
        public Disposable upstream;
        public boolean done;

        public ScanObserver(Observer<? super T> downstream, Accumulator<T, T, T> accumulator) {
            this.downstream = downstream;
            this.accumulator = accumulator;
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            // Rejects a second onSubscribe: the new Disposable is disposed and the violation is
            // reported, so upstream is set only once.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            // A null running value marks the first element, which is forwarded unchanged. Later
            // values are never null because the accumulator result is null-checked.
            if (accumulated == null) {
                accumulated = value;
                downstream.onNext(value);
            } else {
                T result;
                try {
                    // A null result would make the next element look like a first element again,
                    // so it becomes a NullPointerException delivered through onError.
                    result = Objects.requireNonNull(accumulator.apply(accumulated, value),
                        "The value returned by the accumulator is null");
                } catch (Throwable e) {
                    // Fatal errors are rethrown here instead of being delivered downstream.
                    Exceptions.throwIfFatal(e);
                    // Stop the source before signalling the error. onError then sets done, so any
                    // element already in flight is dropped.
                    upstream.dispose();
                    onError(e);
                    return;
                }
                accumulated = result;
                downstream.onNext(result);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // A second error after termination goes to the global handler, so downstream sees
                // at most one terminal event.
                RxJavaPlugins.onError(e);
            } else {
                done = true;
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
