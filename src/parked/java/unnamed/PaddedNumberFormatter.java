/*
 * Subclasses supply a label and a numeric transform. appendPadded decodes a number, appends its
 * label, then appends the transformed value with leading zeros.
 */
package unnamed;

public abstract class PaddedNumberFormatter extends FormatterBase {
    public PaddedNumberFormatter(FormatterOptions options) {
        super(options);
    }

    public abstract void appendLabel(StringBuilder sb, int i);

    public abstract int computeValue(int i);

    public final void appendPadded(StringBuilder sb, int millis, int offset) {
        int num = getDecoder().extractNumericValue(millis, offset);
        appendLabel(sb, num);
        int val = computeValue(num);
        int digits = 5;
        int pow = (int) Math.pow(10.0d, (double) digits);
        // Appends a '0' for each power from 100000 down to 10 that exceeds val; 42 yields "0000"
        // then "42", so values 0 to 999999 come out six digits long.
        for (int i = 0; i < digits; i++) {
            int digit = val / pow;
            if (digit == 0) {
                sb.append('0');
            }
            pow /= 10;
        }
        sb.append(val);
    }
}
