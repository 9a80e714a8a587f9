/*
 * Static helpers turn order data into display text: cancellation messages picked by who cancelled,
 * payment type labels, arrival notices, a week's date range, weekday names and a language code.
 * Number helpers format with the locale that StringUtils.getLocale returns for a displaySign. The
 * span builders join a number with a label, putting the label first when StringUtils.isRtl reports
 * it right-to-left, and restyle only the label. Text comes from Android resources, from a
 * MediaRepository2 resolved through DependencyDefinitions, and from the DataManager singleton.
 * ClickableTextHelper colors a TextView's text, makes chosen words tappable and sends each tap to
 * the listener it holds.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails;
import com.veldevia.dbx_lib.model.Order;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OrderTextFormatter {
    /**
     * A null canceller gives the customer-care message. A value that no case matches gives an
     * empty string. For Driver, a non-empty fee selects the body that takes the driver name and
     * the fee; a null or empty fee selects the no-fee body, which takes only the driver name.
     */
    public static String getCancelMessageWithFee(Context context, Order.OrderCancelledBy orderCancelledBy, String cancellationDisplayFee, String driverName) {
        if (orderCancelledBy != null) {
            String message = "";
            MediaRepository2 mediaManager = DependencyDefinitions.resolveFromRoot(MediaRepository2.class);
            switch (orderCancelledBy) {
                case Passenger:
                    message = mediaManager.getText(MediaTexts.OfferUserCancel);
                    break;

                case CustomerCare:
                    message = context.getString(R.string.customer_care_cancel_order);
                    break;

                case Company:
                    message = context.getString(R.string.company_cancel_order);
                    break;

                case Driver:
                    message = (!TextUtils.isEmpty(cancellationDisplayFee)) ? mediaManager.getFormattedText(MediaTexts.PostArrivedJobCancelledPopupBody, driverName, cancellationDisplayFee) : mediaManager.getFormattedText(MediaTexts.PostArrivedJobCancelledPopupBodyNoFee, driverName);
                    break;
            }
            return message;
        }
        return context.getString(R.string.customer_care_cancel_order);
    }

    /**
     * Passes a null fee, so a Driver cancellation always gets the no-fee text.
     */
    public static String getCancelMessage(Context context, Order.OrderCancelledBy orderCancelledBy, String driverName) {
        return getCancelMessageWithFee(context, orderCancelledBy, null, driverName);
    }

    /**
     * Differs from getCancelMessageWithFee for Company, which uses the next-order string, and for
     * Driver, which uses the message cached in DataManager with no driver name or fee.
     */
    public static String getCancelReasonText(Context context, Order.OrderCancelledBy orderCancelledBy) {

        if (orderCancelledBy != null) {
            String message = "";
            switch (orderCancelledBy) {
                case Passenger:
                    message = DependencyDefinitions.resolveFromRoot(MediaRepository2.class).getText(MediaTexts.OfferUserCancel);
                    break;

                case CustomerCare:
                    message = context.getString(R.string.customer_care_cancel_order);
                    break;
                case Company:
                    message = context.getString(R.string.next_order_cancelled_by_company);
                    break;

                case Driver:
                    message = DataManager.getInstance().getCachedRideWasCanceledMessage(context);
                    break;
            }
            return message;
        }
        return context.getString(R.string.customer_care_cancel_order);
    }

    /**
     * The label here is the currency. sizeRate scales the currency relative to the surrounding
     * text, while the number keeps full size.
     */
    public static SpannableString formatSizedPrice(String currency, double price, int displaySign, float sizeRate) {
        return concatWithSizedNumber(currency, price, displaySign, sizeRate);
    }

    /**
     * Shorthand for a currency label drawn at half the size of the number.
     */
    public static SpannableString formatHalfSizedPrice(String currency, double price, int displaySign) {
        return concatWithSizedNumber(currency, price, displaySign, 0.5f);
    }

    /**
     * The three formatStyled helpers pass useFontFamily false, so the empty font family is never
     * applied.
     */
    public static SpannableString formatStyledInt(float sizeRate, String suffix, int value) {
        return buildStyledText(sizeRate, suffix, String.valueOf(value), false, "");
    }

    public static SpannableString formatStyledDecimal(float sizeRate, String suffix, double value, int displaySign) {
        return buildStyledText(sizeRate, suffix, formatDecimal(value, displaySign), false, "");
    }

    public static SpannableString formatStyledNumber(float sizeRate, String suffix, double value, int displaySign) {
        return buildStyledText(sizeRate, suffix, formatNumber(value, displaySign), false, "");
    }

    // Resizes the label part; the font family is applied to it only when requested.
    public static SpannableString buildStyledText(float sizeRate, String label, String numericValue, boolean useFontFamily, String fontFamily) {
        // Both branches set start and end to the label's range in the joined string. For example,
        // " km" and "12" give "12 km" with the span on 2..5, while an RTL label comes first and is
        // spanned from 0.
        SpannableString styled;
        int start;
        int end;
        if (StringUtils.isRtl(label)) {
            styled = new SpannableString(label + numericValue);
            start = 0;
            end = label.length();
        } else {
            styled = new SpannableString(numericValue + label);
            start = numericValue.length();
            end = styled.length();
        }
        styled.setSpan(new RelativeSizeSpan(sizeRate), start, end, 0);
        if (useFontFamily) {
            styled.setSpan(new TypefaceSpan(fontFamily), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }

    // Resizes the label part of the combined label and number.
    public static SpannableString concatWithSizedNumber(String label, double value, int displaySign, float sizeRate) {
        String numStr = formatNumber(value, displaySign);
        SpannableString spannableString;
        int start;
        int end;
        if (StringUtils.isRtl(label)) {
            spannableString = new SpannableString(label + numStr);
            start = 0;
            end = label.length();
        } else {
            spannableString = new SpannableString(numStr + label);
            start = numStr.length();
            end = spannableString.length();
        }

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeRate);
        spannableString.setSpan(sizeSpan, start, end, 0);
        return spannableString;
    }

    /**
     * displaySign 3 keeps one fraction digit and any other value keeps two, padded with zeros.
     * FLOOR rounds toward negative infinity: 2.679 gives 2.67 (2.6 for sign 3), -2.671 gives
     * -2.68, and 5 gives 5.00. The separator comes from the locale for displaySign.
     */
    public static String formatDecimal(double value, int displaySign) {
        int fractionDigits = (displaySign == 3) ? 1 : 2;
        // The pattern leaves grouping off, and the explicit digit limits set after it take
        // precedence over its "##".
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(StringUtils.getLocale(displaySign));
        decimalFormat.applyPattern("#.##");
        decimalFormat.setMinimumFractionDigits(fractionDigits);
        decimalFormat.setMaximumFractionDigits(fractionDigits);
        decimalFormat.setMinimumIntegerDigits(1);
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(value);
    }

    /**
     * Uses the locale's default number pattern unchanged, with no fixed fraction digits or
     * rounding mode.
     */
    public static String formatNumber(double value, int displaySign) {
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(StringUtils.getLocale(displaySign));
        return decimalFormat.format(value);
    }

    /**
     * The value is already an int, so formatting adds only the locale's digits and grouping.
     */
    public static String formatIntegerFloor(int value, int displaySign) {
        NumberFormat numberFormat = NumberFormat.getInstance(StringUtils.getLocale(displaySign));
        numberFormat.setRoundingMode(RoundingMode.FLOOR);
        numberFormat.setMinimumFractionDigits(0);
        return numberFormat.format(value);
    }

    /**
     * A missing passenger leaves the phone empty rather than failing.
     */
    public static String getArrivedMessage(Order order, Context context) {
        String passengerPhone = "";
        if (order.getPassenger() != null) {
            passengerPhone = order.getPassenger().getPhone();
        }
        // The Russian template takes only the phone. Every other language takes the customer-care
        // value from the system setting first and then the phone, so the argument order must match
        // each string.
        if (Locale.getDefault().getLanguage().equals("ru")) {
            return String.format(context.getString(R.string.order_arrived_in_offline_special_russian), passengerPhone);
        }
        return String.format(context.getString(R.string.order_arrived_in_offline), DataManager.getInstance().getSystemSetting().getCustomerCare(), passengerPhone);
    }

    /**
     * Labels are joined with a bare comma, for example Cash then Voucher gives cash label + "," +
     * account label.
     */
    public static String getPaymentTypesText(Context context, FutureBookingOrderDetails order) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < order.getAcceptedPayments().size(); i++) {
            FutureBookingOrderDetails.AcceptedPayment acceptedPayment = order.getAcceptedPayments().get(i);
            if (sb.length() > 0) {
                sb.append(",");
            }
            if (acceptedPayment == FutureBookingOrderDetails.AcceptedPayment.Cash) {
                sb.append(context.getString(R.string.payment_type_cash));
            } else if (acceptedPayment == FutureBookingOrderDetails.AcceptedPayment.CreditCard) {
                sb.append(context.getString(R.string.payment_type_credit_card));
            } else if (acceptedPayment == FutureBookingOrderDetails.AcceptedPayment.Voucher) {
                // A Voucher payment shows the credit-card label when the order uses the meter for
                // SMB, and the account label otherwise.
                if (order.isUseMeterForSmb()) {
                    sb.append(context.getString(R.string.payment_type_credit_card));
                } else {
                    sb.append(context.getString(R.string.payment_type_account));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Maps each enum value to the numeric code that getPaymentTypeString understands: Cash 1,
     * Voucher 2, CreditCard 3.
     */
    public static String getPaymentTypeName(Context context, Order.AcceptedPayment acceptedPayment) {
        switch (acceptedPayment) {
            case Voucher:
                return getPaymentTypeString(context, 2);

            case Cash:
                return getPaymentTypeString(context, 1);

            case CreditCard:
                return getPaymentTypeString(context, 3);
        }
        return "";
    }

    /**
     * Any code other than 1, 2 or 3 gives an empty string.
     */
    public static String getPaymentTypeString(Context context, int paymentType) {
        switch (paymentType) {
            case 2:
                return context.getString(R.string.payment_type_account);

            case 1:
                return context.getString(R.string.payment_type_cash);

            case 3:
                return context.getString(R.string.payment_type_credit_card);
        }

        return "";
    }

    /**
     * The range covers seven days from the given date. Month names come from R.array.month_short,
     * indexed by the 0-based Calendar.MONTH, and the start month is printed only when it differs
     * from the end month. For example, the 10th gives "10 - 16 <month>", and the 28th of one month
     * gives "28 <start> - 3 <end>" in months of 31 days.
     */
    public static String formatDateRange(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String startMonthDay = context.getResources().getStringArray(R.array.month_short)[calendar.get(Calendar.MONTH)];
        int startDay = calendar.get(Calendar.DATE);
        // Calendar rolls over month and year ends, so a date late in December ends in January.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        String endMonthDay = context.getResources().getStringArray(R.array.month_short)[calendar.get(Calendar.MONTH)];
        int endDay = calendar.get(Calendar.DATE);
        StringBuilder sb = new StringBuilder();
        sb.append(startDay);
        if (!endMonthDay.equals(startMonthDay)) {
            sb.append(" ");
            sb.append(startMonthDay);
        }
        sb.append(" - ");
        sb.append(endDay);
        sb.append(" ");
        sb.append(endMonthDay);
        return sb.toString();
    }

    public static String withTrailingSpace(String text) {
        return text + " ";
    }

    /**
     * Older Java reports Hebrew as "iw", so both codes map to "HE". Any other language is just
     * uppercased, for example "en" gives "EN".
     */
    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        String languageCode;
        switch (language) {
            case "iw":
            case "he":
                languageCode = "HE";
                break;
            default:
                languageCode = language.toUpperCase();
                break;
        }
        return languageCode;
    }

    /**
     * Takes the short weekday name in the default locale. The replacements below change it only
     * when their text appears, so other locales pass through unchanged.
     */
    public static String getLocalizedWeekdayName(Calendar calendar) {
        String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        if (dayName.contains("\u05d9\u05d5\u05dd ")) {//Strip the Hebrew "day" prefix
            dayName = dayName.replace("\u05d9\u05d5\u05dd ", "");
        }
        if (dayName.contains("\u05e9\u05d1\u05ea")) {//If day is Shabbat
            dayName = dayName.replace("\u05e9\u05d1\u05ea", "\u05e9\u05f3");
        }
        return dayName;
    }

    public static class ClickableTextHelper {

        /**
         * The click spans read this field when tapped, so a listener set after highlightAndLink
         * still gets the taps.
         */
        public OnWordClickListener listener = null;

        /**
         * Because it does not call super.updateDrawState, ClickableSpan's default link color and
         * underline are not applied, and the color spans set the look.
         */
        public static abstract class NoUnderlineClickableSpan extends ClickableSpan {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }

        public interface OnWordClickListener {

            void onWordClick(String word);
        }

        /**
         * The base color covers the whole text. Each word is then found only at its first
         * occurrence, which gets the highlight color and a click span, and words not found are
         * skipped.
         */
        public void highlightAndLink(TextView textView, final String text, int color, int highlightedColor, final String... wordsToHighlight) {
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
            spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (int i = 0; i < wordsToHighlight.length; i++) {
                final String word = wordsToHighlight[i];
                int start = text.indexOf(word);
                if (start >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(highlightedColor), start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new NoUnderlineClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onWordClick(word);
                            }
                        }
                    }, start, start + wordsToHighlight[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
            // Click spans receive taps only when a LinkMovementMethod is set on the view.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void setListener(OnWordClickListener listener) {
            this.listener = listener;
        }
    }

}
