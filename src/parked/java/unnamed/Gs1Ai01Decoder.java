/*
 * Builds the element string as "(01)", then the digits from readNumber(4, 4), then appendGtin with
 * 8 and the prefix length 4, and finally hands the string to decodeRest with 48.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * Decodes GS1 element 01.
 */
public final class Gs1Ai01Decoder extends FormatterBase {
    public Gs1Ai01Decoder(FormatterOptions options) {
        super(options);
    }

    @Override
    public String decode() throws FormatException, NotFoundException {
        StringBuilder str = new StringBuilder();
        str.append("(01)");
        int initialLength = str.length();
        str.append(this.getDecoder().readNumber(4, 4));
        appendGtin(str, 8, initialLength);
        return this.getDecoder().decodeRest(str, 48);
    }
}
