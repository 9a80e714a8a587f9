package unnamed;

/**
 * Null-safe text checks, and which script a text is written in.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    // True when the text holds something besides whitespace.
    public static boolean hasText(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean isNumber(String text) {
        if (hasText(text)) {
            try {
                Double.parseDouble(text.trim());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    // Right-to-left when the first strongly directional character is (Hebrew, Arabic ...).
    public static boolean isRtl(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            switch (Character.getDirectionality(text.charAt(i))) {
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    return true;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    return false;
                default:
                    break;
            }
        }
        return false;
    }

    public static boolean isHebrewText(String text) {
        return hasLetterOf(text, Character.UnicodeScript.HEBREW);
    }

    public static boolean isRussianText(String text) {
        return hasLetterOf(text, Character.UnicodeScript.CYRILLIC);
    }

    private static boolean hasLetterOf(String text, Character.UnicodeScript script) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c) && Character.UnicodeScript.of(c) == script) {
                return true;
            }
        }
        return false;
    }

    /** Locale for numbers of the region given: Hebrew in Israel (region 3), else British English. */
    public static java.util.Locale getLocale(int regionId) {
        return regionId == 3 ? new java.util.Locale("he", "IL") : java.util.Locale.UK;
    }

    /** True when the currency symbol is written before the amount ("£12"), false when after ("12₪"). */
    public static boolean isPrefixCurrency(String currencySymbol) {
        return "£".equals(currencySymbol) || "$".equals(currencySymbol);
    }

    /** True when the amount follows the symbol, i.e. the symbol is a prefix (see isPrefixCurrency). */
    public static boolean isCurrencySuffix(String currencySymbol) {
        return isPrefixCurrency(currencySymbol);
    }

    /** The amount with at most two decimals and no trailing zeros: 12.0 gives "12", 12.5 gives "12.5". */
    public static String formatAmount(double amount) {
        return java.math.BigDecimal.valueOf(amount).setScale(2, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** The number without trailing zeros, e.g. 1.50 gives "1.5"; empty for null. */
    public static String formatNumber(Double value) {
        return value == null ? "" : formatAmount(value);
    }

    /** The symbol the settings' currency is shown with: same as getCurrencySymbol. */
    public static String formatCurrencySymbol(String currency) {
        return getCurrencySymbol(currency);
    }

    /** The symbol of a currency code, e.g. "ILS" gives its symbol; a text that is no code (already a symbol) stays. */
    public static String getCurrencySymbol(String currencyCode) {
        try {
            return java.util.Currency.getInstance(normalize(currencyCode)).getSymbol();
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }

    /** The text trimmed and upper-cased, e.g. " gbp" gives "GBP"; empty for null. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().toUpperCase(java.util.Locale.US);
    }

    /** The offer prefix as shown on the accept button: trimmed, first letter upper-cased. */
    public static String formatPrefix(String prefix) {
        String trimmed = prefix == null ? "" : prefix.trim();
        if (trimmed.isEmpty()) {
            return trimmed;
        }
        return trimmed.substring(0, 1).toUpperCase(java.util.Locale.getDefault()) + trimmed.substring(1);
    }
}
