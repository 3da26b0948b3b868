package paymentgateway;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payment gateway's SDK that fragment_Payment_Getway hands a wallet top-up to.
 * The gateway is an outside billing service that can't be had here, so it is not rebuilt: this
 * takes the request the app builds and answers that the payment was not made, with the gateway
 * response fields the app passes on to the server. It never takes a payment.
 */
public class PaymentGateway {

    /** Set only by test code (same package, among the tests) to answer a payment as made. */
    static boolean paid = false;

    /**
     * Takes the payment request (JSON with txnid, amount, key, hash and the payer's details) and
     * returns the gateway's response as JSON text: status "success" or "failure".
     */
    public static String pay(String request) throws JSONException {
        JSONObject req = new JSONObject(request);
        JSONObject response = new JSONObject();
        response.put("txnid", req.getString("txnid"));
        response.put("amount", req.getString("amount"));
        response.put("status", paid ? "success" : "failure");
        response.put("error_Message", paid ? "No Error" : "Payment not completed");
        return response.toString();
    }
}
