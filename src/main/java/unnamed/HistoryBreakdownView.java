package unnamed;

import android.content.Context;

import java.util.List;

/** What HistoryBreakdownPresenter asks of the order breakdown screen (HistoryBreakdownFragment). */
public interface HistoryBreakdownView {

    void initHeaderAnimation();

    void showItems(List<HistoryBreakdownAdapter.BreakdownRow> rows, String currencyCode, int currencyDecimalPlaces, String forMoreInfoTitle, String forMoreInfoMessage);

    void openHelpCenter(String categoryTag);

    void showHeader(double amountValue, String currencyCode, int currencyDecimalPlaces, String orderBookingId, String formattedDate);

    Context getViewContext();

    boolean hasItems();

    void showLoading();

    void hideLoading();

    void showNoResults();

    void hideNoResults();
}
