/*
 * Disconnects the client held by the owner's ApiClientHolder, with a reason built from the
 * client's class name followed by " disconnecting because it was signed out."
 */
package unnamed;

public final class SignOutDisconnectTask implements Runnable {
    public final SignOutOwner owner;

    public SignOutDisconnectTask(SignOutOwner owner) {
        this.owner = owner;
    }

    public final void run() {
        ApiClientHolder holder = this.owner.clientHolder;
        ApiClientHolder.getClient(holder).disconnect(ApiClientHolder.getClient(holder).getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
