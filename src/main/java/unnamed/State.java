package unnamed;

import android.os.Message;

/**
 * A state of a {@link StateMachine}: enter and exit run on transitions, processMessage returns
 * true when the message was handled (false passes it on to the parent state).
 */
public class State {

    public void enter() {
    }

    public void exit() {
    }

    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('$') + 1);
    }
}
