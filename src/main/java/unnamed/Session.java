package unnamed;

import android.text.SpannableString;

import java.util.List;

/** The weekly earnings screen as its presenter (EarningsWeeklySummaryPresenter) drives it. */
public interface Session {

    void showLoading();

    void reloadData();

    void showFragmentDialog();

    void setTitleText(String title);

    void setAmount(SpannableString amount);

    void setSubtitle(String subtitle);

    /** The widest day label and the width left beside it for the bars. */
    int[] calculateDayWidths(List<WeeklySummaryItem> itemList);

    void showWeeklySummary(List<WeeklySummaryItem> itemList, int sizeForDayAmount, int maxSizeOfBar, boolean isLoading,
                           boolean showBarAnimation, String helpCenterTitle, String helpCenterButton);

    void showContent();

    void showErrorDialog(String msg);

    void openTransactions();

    void openHelpCenter3(String itemKey);

    void openLearnMore(String learnMoreURL);

    void showToolTip(int toolTipID);

    void showShimmer();
}
