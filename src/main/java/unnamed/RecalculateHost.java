package unnamed;

/**
 * The screen state a recalculation asks of its host before it is shown: panels, the destination
 * search, an offer overlay and the free/busy switch.
 */
public interface RecalculateHost {
    void onPanelStateChanged(boolean isPanelOpened);

    boolean isOrderDetailsShown();

    void onSearchCancelled();

    void onCloseDestinationSearch();

    boolean isDestinationSearchVisible();

    boolean shouldShowOfferOverlay();

    void onSwitchToFreeRequested();

    boolean isFreeSwitchChecked();

    void onBusyStatsShown();
}
