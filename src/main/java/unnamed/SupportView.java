/*
 * Operations a support screen exposes to its controller: input reading, loading and enabled state,
 * dialogs, error text and titled messages.
 */
package unnamed;

public interface SupportView {
    /** The number typed, as the invite screen reads it. */
    String getPhoneNumber();

    /**
     * Defaults to the phone number, so implementations need only supply getPhoneNumber.
     */
    default String getInputText() {
        return getPhoneNumber();
    }

    void dismissDialog();

    void hideLoading();

    void setEnabled(boolean enabled);

    void showContactInfo(String title, String subtitle, String details);

    void showError(String message);

    void showLoading();

    void showMessage(String title, String subtitle, String details);

    void showOrderDetails(String title, String subtitle, String details, int orderId);

    void showTitle(String title);
}
