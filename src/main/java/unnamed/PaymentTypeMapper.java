package unnamed;

import com.veldevia.dbx_lib.model.Order;

/**
 * The payment type as the charge call sends it: the serialized name of Order.AcceptedPayment
 * whose int value is given ("cash", "voucher", "credit_card"; "undefined" for any other value).
 */
public final class PaymentTypeMapper {

    private PaymentTypeMapper() {
    }

    public static String toApiValue(int paymentType) {
        for (Order.AcceptedPayment payment : Order.AcceptedPayment.values()) {
            if (payment.getIntValue() == paymentType) {
                try {
                    return Order.AcceptedPayment.class.getField(payment.name())
                            .getAnnotation(com.google.gson.annotations.SerializedName.class).value();
                } catch (NoSuchFieldException e) {
                    return payment.name().toLowerCase();
                }
            }
        }
        return "undefined";
    }
}
