/*
 * Wraps an upstream observable so each subscriber is handed to it inside a
 * DisposableLambdaObserver that carries the onSubscribe consumer and onDispose action.
 */
package unnamed;

public final class DoOnLifecycleObservable<T> extends AbstractObservableWithUpstream<T, T> {

    public final ThrowingConsumer<? super io.reactivex.rxjava3.disposables.a> onSubscribe;
    public final Action onDispose;

    public DoOnLifecycleObservable(Observable2<T> source, ThrowingConsumer<? super io.reactivex.rxjava3.disposables.a> onSubscribe, Action onDispose) {
        super(source);
        this.onSubscribe = onSubscribe;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // A new wrapper is built per subscription, so no observer state is shared.
        this.source.subscribe(new DisposableLambdaObserver<>(observer, this.onSubscribe, this.onDispose));
    }
}
