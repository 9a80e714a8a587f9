/*
 * Decodes a payload that needs at least 48 units of information. It writes a GTIN first, then an
 * AI built from "392" plus a value read at position 48. The rest is decoded from position 50
 * onward.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class Gs1Ai392Decoder extends FormatterBase {
    public Gs1Ai392Decoder(FormatterOptions configuration) {
        super(configuration);
    }

    @Override
    public String decode() throws NotFoundException, FormatException {
        if (this.getInformation().getSize() < 48) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder buf = new StringBuilder();
        this.appendGtin(buf, 8);
        // The value read at position 48 with width 2 completes the AI: for example, a value of 2
        // yields (3922).
        int lastAi = this.getGeneralDecoder().readNumber(48, 2);
        buf.append("(392").append(lastAi).append(')');
        return buf.append(this.getGeneralDecoder().decodeFrom(50, null).getText()).toString();
    }
}
