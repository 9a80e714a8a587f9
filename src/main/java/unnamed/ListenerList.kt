/*
 * Keeps ActionCallback2 listeners and runs the registered ones, newest first, when dispatchEvent
 * is called.
 */
package unnamed

import java.util.ArrayList

/**
 * Adding a listener twice makes it run twice, and remove drops only the first match.
 */
internal class ListenerList {

    private val listeners: ArrayList<ActionCallback2> = arrayListOf()

    fun addListener(listener: ActionCallback2) {
        listeners.add(listener)
    }

    fun dispatchEvent() {
        // Walks backwards so that a listener removing itself mid-dispatch does not shift the ones
        // still to run.
        for (i in listeners.lastIndex downTo 0) {
            listeners[i].perform()
        }
    }

    fun removeListener(listener: ActionCallback2) {
        listeners.remove(listener)
    }
}
