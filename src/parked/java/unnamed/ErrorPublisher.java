/*
 * An Observable that emits no items. On each subscription it asks the supplier for a Throwable and
 * hands that error, together with the observer, to EmptyDisposable.c.
 */
package unnamed;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

public final class ErrorPublisher<T> extends Observable2<T> {

    public final ThrowingSupplier<? extends Throwable> supplier;

    public ErrorPublisher(ThrowingSupplier<? extends Throwable> supplier) {
        this.supplier = supplier;
    }


    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Throwable error;
        try {
            // The supplier runs once per subscription, so every observer gets a freshly supplied
            // error. The message is passed to ExceptionHelper.c along with the result.
            error = ExceptionHelper.c(this.supplier.get(),
                    "Supplier returned a null Throwable.");
        } catch (Throwable ex) {
            // error is assigned before throwIfFatal runs, so when that call returns, a failure
            // inside the supplier itself becomes the error that is passed on.
            error = ex;
            Exceptions.throwIfFatal(ex);
        }
        EmptyDisposable.c(error, observer);
    }
}
