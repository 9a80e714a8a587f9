/*
 * Holds one CompletionSource and exposes it to readers as a Task, while the holder completes it
 * with a result or an exception. Every call to getTask returns the same source, so all readers see
 * the single completion made through these setters.
 */
package unnamed;

public final class ResultTaskSource<T> {
    public final CompletionSource<T> source = new CompletionSource<>();

    public final Task<T> getTask() {
        return this.source;
    }

    public final void setException(Exception e) {
        this.source.setException(e);
    }

    public final void setResult(T result) {
        this.source.setResult(result);
    }

    public final void trySetException(Exception e) {
        this.source.trySetException(e);
    }

    public final void trySetResult(T result) {
        this.source.trySetResult(result);
    }
}
