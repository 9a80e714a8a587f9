/*
 * Runnable that holds an ApiClientHolder and an index and, when run, passes both to
 * ApiClientHolder.processIndex.
 */
package unnamed;

public final class IndexedRunnable implements Runnable {
    public final ApiClientHolder owner;
    public final int index;

    public IndexedRunnable(ApiClientHolder owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        ApiClientHolder.processIndex(this.owner, this.index);
    }
}
