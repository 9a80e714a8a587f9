package unnamed;

/**
 * Screen operations for the support flow. showOrderDetails also carries the order id.
 */
public interface SupportView {
    String getInputText();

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
