/*
 * Lets a logged-in member add money to the wallet through the payment gateway. When the view is
 * made, PostClass_Walletkeys and PostClass_MinimumWallet start; the second stores the least amount
 * in minimumAmount and shows it in tv_minimum. Pay checks the entered amount against that value.
 * pay then builds and signs a JSON request, calls PaymentGateway.pay, and starts the success or
 * failure report with both the answer and the request. Without a login only the login flow starts,
 * so minimumAmount stays at its maximum and every amount is refused.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_PayUFailure;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_PayUSuccess;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Walletkeys;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import paymentgateway.PaymentGateway;

/**
 * Loads the wallet through the payment gateway. A logged-in member's merchant key and salt come
 * from PostClass_Walletkeys and the least amount from minimumWalletUrl; an amount at or above it
 * is handed to the gateway, and its answer is reported to the server with PostClass_PayUSuccess
 * or PostClass_PayUFailure.
 */
public class fragment_Payment_Getway extends Fragment {
    TextView tvheader, tv_minimum;
    ImageView btn_drawer;
    EditText edi_amount;
    Button btn_pay;
    /** The least amount, from the server; until it answers no amount is accepted. */
    double minimumAmount = Double.MAX_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_getway, container, false);
        tvheader = (TextView) view.findViewById(R.id.tvheader);
        tv_minimum = (TextView) view.findViewById(R.id.tv_minimum);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        edi_amount = (EditText) view.findViewById(R.id.edi_amount);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);

        if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
            new PostClass_Walletkeys(getActivity()).execute();
            new PostClass_MinimumWallet(getActivity()).execute();
        } else {
            Constant.login(getContext());
        }

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = edi_amount.getText().toString().trim();
                // The pattern allows whole numbers or up to two decimals: "150" and "150.5" pass,
                // while "150.555", ".5" and "" fail. parseDouble runs only after a match, so it
                // never sees unparsable text. With a minimum of 100, "99.99" is refused and "100"
                // goes on to pay.
                if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) < minimumAmount) {
                    // The refusal message is whatever tv_minimum currently shows.
                    Toast.makeText(getActivity(), tv_minimum.getText(), Toast.LENGTH_SHORT).show();
                } else {
                    pay(amount);
                }
            }
        });
        return view;
    }

    /**
     * Builds the gateway request, signed with the SHA-512 hash of
     * key|txnid|amount|productinfo|firstname|email|||||||||||salt, hands it to the gateway and
     * reports the gateway's answer to the server.
     */
    void pay(String amount) {
        try {
            JSONObject request = new JSONObject();
            request.put("key", Constant.PaymentGatway_merchantKey);
            // The transaction id is TXN followed by the current time in milliseconds, so two
            // payments started in the same millisecond would share an id.
            request.put("txnid", "TXN" + System.currentTimeMillis());
            request.put("amount", amount);
            request.put("productinfo", "Wallet Load");
            request.put("firstname", StorePrefs.getDefaults("firstname", getContext()));
            request.put("email", StorePrefs.getDefaults("email", getContext()));
            // Each field is read back from the request, so the hashed values are exactly the ones
            // sent. Changing the field order or the run of empty fields changes the hash.
            String hashText = request.getString("key") + "|" + request.getString("txnid") + "|" + amount + "|"
                    + request.getString("productinfo") + "|" + request.getString("firstname") + "|"
                    + request.getString("email") + "|||||||||||" + Constant.PaymentGatway_Salt;
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(hashText.getBytes("UTF-8"));
            // SHA-512 gives 64 bytes. BigInteger drops leading zero bytes, so the hex is
            // left-padded with zeros to the full 128 characters.
            request.put("hash", String.format("%0128x", new BigInteger(1, digest)));

            // Its returned text is parsed as JSON with a status field; text that does not parse
            // ends in the catch below.
            String data = PaymentGateway.pay(request.toString());
            // Only the exact lowercase "success" counts. Any other status goes to the failure
            // report.
            if (new JSONObject(data).getString("status").equals("success")) {
                new PostClass_PayUSuccess(getActivity(), data, request.toString()).execute();
            } else {
                new PostClass_PayUFailure(getActivity(), data, request.toString()).execute();
            }
            // Cleared after either report starts. If anything above throws, the amount stays in
            // the field.
            edi_amount.setText("");
        } catch (JSONException | NoSuchAlgorithmException | IOException e) {
            // A failure here is only printed. No report task starts and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Loads the least amount. It returns "NoInternet", the server's status text, or null when the
     * call or parsing fails or isError matches neither constant.
     */
    class PostClass_MinimumWallet extends AsyncTask<String, Void, String> {
        ProgressDialog progress;
        private Context context;
        /**
         * jsonreplyMsg is set only for an ERROR_TYPE_1 reply and minimum only for ERROR_TYPE_0.
         * onPostExecute reads each one in its matching case.
         */
        String jsonreplyMsg, minimum;

        public PostClass_MinimumWallet(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            // Not cancelable, so the user waits for the minimum before using the form.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnected()) {
                return "NoInternet";
            }
            try {
                OkHttpClient client = new OkHttpClient();
                // An authenticated GET: the token and member id come from StorePrefs, and the API
                // key and client-service value come from Constant.
                Request request = new Request.Builder()
                        .url(Constant.minimumWalletUrl)
                        .get()
                        .addHeader("Authorization", StorePrefs.getDefaults("token", context))
                        .addHeader("x-api-key", Constant.X_Api_key)
                        .addHeader("Client-Service", Constant.Client_Service)
                        .addHeader("MemberId", StorePrefs.getDefaults("id", context))
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();
                Response response = client.newCall(request).execute();
                String responseBody = response.body().string();
                System.out.println("response===============" + responseBody);
                JSONObject jObject = new JSONObject(responseBody);
                if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                    // Kept as text and parsed in onPostExecute on the main thread, where the Pay
                    // handler reads minimumAmount.
                    minimum = jObject.getJSONObject("results").getString("amount");
                    return jObject.getString("status");
                } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                    jsonreplyMsg = jObject.getString("message");
                    return jObject.getString("status");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();
            if (result == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (result.equalsIgnoreCase("Success")) {
                // For example, "100" makes 100.0 the floor that the Pay handler compares against.
                minimumAmount = Double.parseDouble(minimum);
                tv_minimum.setText("Minimum amount is \u20B9 " + minimum);
            } else if (result.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                // Any reply message is shown. If it contains the session-expired text, the member
                // is also logged out with PostClass_Logout.
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            } else {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
