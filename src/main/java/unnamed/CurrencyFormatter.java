package unnamed;

/**
 * The currency symbol as the history list shows it: the settings' symbol, or nothing when unset.
 */
public final class CurrencyFormatter {
    private CurrencyFormatter() {
    }

    public static String format(String currencySymbol) {
        return currencySymbol == null ? "" : currencySymbol;
    }
}
