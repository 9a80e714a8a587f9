package unnamed;

/**
 * The refer-a-passenger screen's presenter, as PassengerInviteActivity drives it.
 */
public interface InvitePresenter {
    void onViewReady();

    void onPhoneChanged(CharSequence phoneNumber);

    void sendInvite(String phoneNumber);

    void clearReferences();
}
