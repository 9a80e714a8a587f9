package unnamed;

/**
 * The night mode settings page, as its presenter drives it.
 */
public interface NightModeSettingsView {

    void showChoices(String[] choices, int choiceIndex);

    void onChoiceConfirmed(int choice);
}
