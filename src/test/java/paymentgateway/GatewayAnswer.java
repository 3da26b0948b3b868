package paymentgateway;

/** Lets a test have the payment gateway stand-in answer a payment as made, or not. */
public class GatewayAnswer {

    public static void paid(boolean paid) {
        PaymentGateway.paid = paid;
    }
}
