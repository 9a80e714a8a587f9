/*
 * Runs State objects on one Looper through its Handler. Every message, including the private INIT
 * and QUIT markers sent with code -1, reaches processMessage. It first offers the message up the
 * parents chain, then applies any pending transition. States must be added and the initial state
 * set before start(), because INIT reads initialState when it is processed. After quit() the
 * machine stops for good.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hierarchical state machine on a Looper, after Android's StateMachine. A message goes to the
 * current state, then up its parents until one handles it. A transitionTo made while processing
 * runs after it: states are exited up to the common ancestor and entered down to the target, and
 * deferred messages go back to the front of the queue.
 */
public class StateMachine {

    /**
     * INIT and QUIT are matched by identity against msg.obj, so any other code -1 message goes to
     * the states like an ordinary one.
     */
    private static final Object INIT = new Object();
    private static final Object QUIT = new Object();

    private final String name;
    private final Handler handler;
    /**
     * Maps each state to its parent, with null for a root; a state's presence as a key is how
     * addState knows it was already added.
     */
    private final Map<State, State> parents = new HashMap<>();
    private final List<Message> deferred = new ArrayList<>();
    private State initialState;
    private State currentState;
    /**
     * Overwritten by each transitionTo, so within one step only the last target takes effect.
     */
    private State destState;
    private Message currentMessage;
    /**
     * Once QUIT sets this, every later message is ignored, INIT included, so start() cannot revive
     * the machine.
     */
    private boolean quitted;

    protected StateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                processMessage(msg);
            }
        };
    }

    public final void addState(State state) {
        addState(state, null);
    }

    /**
     * Re-adding a state replaces its parent; an unknown parent is registered as a root, while a
     * known one keeps its own parent.
     */
    public final void addState(State state, State parent) {
        if (parent != null && !parents.containsKey(parent)) {
            addState(parent, null);
        }
        parents.put(state, parent);
    }

    public final void setInitialState(State state) {
        initialState = state;
    }

    public void start() {
        // At the front, so the initial states are entered before any message queued earlier.
        handler.sendMessageAtFrontOfQueue(Message.obtain(handler, -1, INIT));
    }

    public final void transitionTo(State state) {
        destState = state;
    }

    public final void deferMessage(Message msg) {
        // A copy is kept because the Looper recycles the original once handleMessage returns.
        deferred.add(Message.obtain(msg));
    }

    public final Message getCurrentMessage() {
        return currentMessage;
    }

    public final State getCurrentState() {
        return currentState;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final String getName() {
        return name;
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return Message.obtain(handler, what, obj);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return Message.obtain(handler, what, arg1, arg2, obj);
    }

    public void sendMessage(int what) {
        handler.sendMessage(obtainMessage(what));
    }

    public void sendMessage(int what, Object obj) {
        handler.sendMessage(obtainMessage(what, obj));
    }

    /** Sends the event (a message code) with its payload as the message object. */
    public void sendEventWithPayload(int eventId, Object payload) {
        sendMessage(eventId, payload);
    }

    /** Sends the event (a message code) without a payload. */
    public void dispatchEvent(int eventId) {
        sendMessage(eventId);
    }

    public void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void sendMessageAtFront(Message msg) {
        handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /** Exits all states once the messages already queued have been processed. */
    public void quit() {
        // Queued at the back, so earlier messages still run; anything sent later meets the quitted
        // check.
        handler.sendMessage(Message.obtain(handler, -1, QUIT));
    }

    private void processMessage(Message msg) {
        if (quitted) {
            return;
        }
        currentMessage = msg;
        // After entering, control falls through to the transition loop, so a transitionTo made
        // inside enter() runs at once.
        if (msg.obj == INIT) {
            enterDownTo(null, initialState);
        } else if (msg.obj == QUIT) {
            for (State s = currentState; s != null; s = parents.get(s)) {
                s.exit();
            }
            currentState = null;
            quitted = true;
            return;
        } else {
            State state = currentState;
            // If no state up to the root returns true, nothing further happens with the message.
            while (state != null && !state.processMessage(msg)) {
                state = parents.get(state);
            }
        }
        // A loop, because enter() or exit() may set a new target; destState is cleared before each
        // round.
        while (destState != null) {
            State dest = destState;
            destState = null;
            // With A the parent of B and C, going from B to C exits B and enters C, and A stays
            // entered; with no shared ancestor every state exits up to its root.
            State common = commonAncestor(currentState, dest);
            for (State s = currentState; s != common; s = parents.get(s)) {
                s.exit();
            }
            enterDownTo(common, dest);
            // Each deferred message is pushed to the front from last to first, so deferred [m1,
            // m2] ends up as m1, m2 ahead of the rest of the queue.
            for (int i = deferred.size() - 1; i >= 0; i--) {
                handler.sendMessageAtFrontOfQueue(deferred.get(i));
            }
            deferred.clear();
        }
    }

    private void enterDownTo(State common, State dest) {
        List<State> path = new ArrayList<>();
        for (State s = dest; s != null && s != common; s = parents.get(s)) {
            path.add(0, s);
        }
        // Set before any enter() runs, so getCurrentState() inside enter() already returns the
        // target.
        currentState = dest;
        for (State s : path) {
            s.enter();
        }
    }

    /**
     * Returns the nearest state on both chains; when the target is an ancestor, nothing is
     * entered, and when it is the current state, nothing exits or enters.
     */
    private State commonAncestor(State from, State to) {
        List<State> ancestors = new ArrayList<>();
        for (State s = from; s != null; s = parents.get(s)) {
            ancestors.add(s);
        }
        for (State s = to; s != null; s = parents.get(s)) {
            if (ancestors.contains(s)) {
                return s;
            }
        }
        return null;
    }
}
