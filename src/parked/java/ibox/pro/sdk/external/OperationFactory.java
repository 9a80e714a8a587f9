/*
 * Picks the AbstractOperation subclass for each context type. The overloads are chosen at compile
 * time by the argument's declared type. The PaymentContext overload adds a runtime check, so a
 * RegularPaymentContext still becomes a ScheduleOperation and any other PaymentContext becomes a
 * PaymentOperation.
 */
package ibox.pro.sdk.external;

class OperationFactory {

    public static AbstractOperation getOperation(SessionData sessionData, PaymentContext context) {

        // Without this check, a RegularPaymentContext passed through a PaymentContext-typed
        // reference would get a PaymentOperation.
        if (context instanceof RegularPaymentContext) {
            RegularPaymentContext rpContext = (RegularPaymentContext) context;
            return getOperation(sessionData, rpContext);
        } else {
            return new PaymentOperation(sessionData, context);
        }
    }

    public static AbstractOperation getOperation(SessionData sessionData, RegularPaymentContext context) {

        return new ScheduleOperation(sessionData, context);
    }

    public static AbstractOperation getOperation(SessionData sessionData, ReversePaymentContext context) {

        return new ReverseOperation(sessionData, context);
    }

    public static AbstractOperation getOperation(SessionData sessionData, AttachCardContext context) {

        return new AttachCardOperation(sessionData,context);
    }

    public static AbstractOperation getOperation(SessionData sessionData, BalanceInquiryContext context) {
        return new BalanceOperation(sessionData,context);
    }
}
