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
}
