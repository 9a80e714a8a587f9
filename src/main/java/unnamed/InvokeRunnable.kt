/*
 * Adapts an ActionCallback to Runnable, invoking it on each run().
 */
package unnamed

class InvokeRunnable : Runnable {

    private val action: ActionCallback

    constructor(action: ActionCallback) {
        this.action = action
    }

    override fun run() {
        action.invoke()
    }
}
