/*
 * Lets a stream recover from its first error by switching to a fallback source chosen from that
 * error, keeping one observer and one disposable for the downstream. The inner observer forwards
 * items and completion; on the first error it asks resumeFunction for a fallback and subscribes
 * itself to it, so the fallback's events arrive through the same methods. The resuming flag limits
 * this to one switch, and completed stops all forwarding after completion.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

public final class ObservableOnErrorResumeNext<T> extends AbstractObservableWithUpstream<T, T> {

    public final Function<? super Throwable, ? extends ObservableSource<? extends T>> resumeFunction;

    public ObservableOnErrorResumeNext(ObservableSource<T> source,
                                       Function<? super Throwable, ? extends ObservableSource<? extends T>> resumeFunction) {
        super(source);
        this.resumeFunction = resumeFunction;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        OnErrorResumeNextObserver<T> parent = new OnErrorResumeNextObserver<>(observer, resumeFunction);
        // The downstream gets the SequentialDisposable before the source is subscribed, so it can
        // dispose early; each upstream, the fallback included, is swapped into it by onSubscribe.
        observer.onSubscribe(parent.upstreamDisposable);
        source.subscribe(parent);
    }

    public static final class OnErrorResumeNextObserver<T> implements Observer<T> {
        public final Observer<? super T> downstream;
        public final Function<? super Throwable, ? extends ObservableSource<? extends T>> resumeFunction;

        public final SequentialDisposable upstreamDisposable;

        public boolean resuming;

        public boolean completed;

        public OnErrorResumeNextObserver(Observer<? super T> downstream, Function<? super Throwable, ? extends ObservableSource<? extends T>> resumeFunction) {
            this.downstream = downstream;
            this.resumeFunction = resumeFunction;
            this.upstreamDisposable = new SequentialDisposable();
        }

        @Override
        public void onComplete() {
            if (completed) {
                return;
            }
            // Setting resuming too means an error arriving after completion is never resumed.
            completed = true;
            resuming = true;

            downstream.onComplete();
        }

        @Override
        public void onNext(T t) {
            if (completed) {
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstreamDisposable.replace(d);
        }

        @Override
        public void onError(Throwable throwable) {
            if (resuming) {
                if (completed) {
                    // the downstream has already completed, so the error can't be passed to it
                    CallAdapterHelper.onError(throwable);
                } else {
                    downstream.onError(throwable);
                }
            } else {
                // Set before calling the function, so any error from the fallback goes straight
                // downstream.
                resuming = true;
                ObservableSource<? extends T> next;

                try {
                    next = resumeFunction.apply(throwable);
                } catch (Throwable exc) {
                    Exceptions.throwIfFatal(exc);
                    // A failing resume function ends the stream with a CompositeException holding
                    // both the original error and the function's own.
                    downstream.onError(new CompositeException(throwable, exc));
                    return;
                }

                if (next == null) {
                    NullPointerException npe = new NullPointerException("Observable is null");
                    npe.initCause(throwable);
                    downstream.onError(npe);
                    return;
                }

                next.subscribe(this);
            }
        }
    }
}
