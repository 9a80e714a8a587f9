/*
 * Turns a Call into the reactive type a service method declares, using flags fixed at
 * construction. adapt builds a source observable, may wrap it, may move subscription onto a
 * scheduler, then converts it to the first output type whose flag is set.
 */
package unnamed;

import io.reactivex.rxjava3.core.BackpressureStrategy;

import java.lang.reflect.Type;

public final class RxCallAdapter<R> implements CallAdapter<R, Object> {
    public final Type type;

    public final Scheduler2 scheduler;

    public final boolean isAsync;

    public final boolean isResult;

    public final boolean isBody;

    public final boolean isFlowable;

    public final boolean isSingle;

    public final boolean isMaybe;

    public final boolean isCompletable;

    public RxCallAdapter(
            Type type, Scheduler2 scheduler, boolean isAsync,
            boolean isResult, boolean isBody, boolean isFlowable,
            boolean isSingle, boolean isMaybe, boolean isCompletable) {

        this.type = type;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;
    }

    @Override
    public Type responseType() {
        return type;
    }

    @Override
    public Object adapt(Call<R> call) {
        // isAsync selects ResultObservable as the source; otherwise BodyObservable wraps the call.
        Observable2<?> observable = this.isAsync
                ? new ResultObservable<>(call)
                : new BodyObservable<>(call);

        // isResult wins over isBody; with neither set, the source passes through unwrapped.
        if (this.isResult) {
            observable = new ResultFlowable<>(observable);
        } else if (this.isBody) {
            observable = new BodyFlowable<>(observable);
        }

        Scheduler2 scheduler = this.scheduler;
        if (scheduler != null) {
            observable = observable.subscribeOn(scheduler);
        }

        // Flags are checked in the order Flowable, Single, Maybe, Completable, and the first true
        // one wins; with none set, the observable goes through CallAdapterHelper.onAssembly.
        // LATEST keeps only the newest item while a consumer lags.
        if (this.isFlowable) {
            return observable.toFlowable(BackpressureStrategy.LATEST);
        }
        if (this.isSingle) {
            return observable.toSingle();
        }
        if (this.isMaybe) {
            return observable.toMaybe();
        }
        return this.isCompletable ? observable.toCompletable() : CallAdapterHelper.onAssembly(observable);
    }
}
