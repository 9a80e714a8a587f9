/*
 * Action item whose execution stops the session that the static SessionHost.getSession returns for
 * its host.
 */
package unnamed;

public final class BreakdownStopAction implements ActionItem {
    public final SessionHost sessionHost;

    public BreakdownStopAction(SessionHost sessionHost) {
        this.sessionHost = sessionHost;
    }

    @Override
    public final int getActionType() {
        return 4;
    }

    @Override
    public final void execute(final Callback callback) {
        SessionHost.getSession(sessionHost).stop();
    }
}
