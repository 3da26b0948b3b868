/*
 * Shows a confirmation screen for a landline bill payment built from the fragment's arguments,
 * then posts the payment to Constant.rechargeUrl on a background task and acts on the reply.
 * onCreateView copies the arguments into fields, shows the process-cycle and account rows only for
 * certain operator codes, and fills the amounts. PostClass_Recharge reads those fields to build
 * the form body and stores the recharge result fields back on the fragment. onPostExecute uses
 * those stored fields to open fragment_Recharge_Status or show a message. The promo dialog is kept
 * in the static fragment_DTH.dialogPromocode, which is shared with other screens.
 */
package com.lorsaza.sionlinewallet.Recharge.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_Conform_LandLineRecharge extends Fragment {

    ImageView btn_back;
    TextView tvheader;
    TextView tv_rechargeType, tv_mobileNo, tv_operator, tv_amount, tv_total, tv_AccountNo, tv_ProcessCycle, tv_PromoCode;
    Button btn_makepayment;
    /**
     * type and operatorType both get the "type" argument. operatorType is the one sent to the
     * server, while the status screen gets a fixed "Landline".
     */
    String type, mobileNo, operator, operatorCode, amount;
    /**
     * AccountNo and ProcessCycle start empty so the account_no and process_cycle form fields have
     * a value for operators that do not use them.
     */
    String AccountNo = "";
    String ProcessCycle = "";
    String operatorType = "";
    LinearLayout ll_AccountNo, ll_ProcessCycle;
    /**
     * transactionId, result and rechargeStatus are written by doInBackground only on an
     * ERROR_TYPE_0 reply, and are passed on to the status screen after a "Success" status.
     */
    String transactionId;
    String result;
    String rechargeStatus;

    public fragment_Conform_LandLineRecharge() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_conform_landline_recharge, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);

        tv_rechargeType = (TextView) view.findViewById(R.id.tv_rechargeType);
        tv_mobileNo = (TextView) view.findViewById(R.id.tv_mobileNo);
        tv_operator = (TextView) view.findViewById(R.id.tv_operator);
        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        tv_AccountNo = (TextView) view.findViewById(R.id.tv_AccountNo);
        tv_ProcessCycle =  (TextView) view.findViewById(R.id.tv_ProcessCycle);
        tv_PromoCode =  (TextView) view.findViewById(R.id.tv_PromoCode);
        btn_makepayment = (Button) view.findViewById(R.id.btn_makepayment);
        ll_AccountNo = (LinearLayout) view.findViewById(R.id.ll_AccountNo);
        ll_ProcessCycle = (LinearLayout) view.findViewById(R.id.ll_ProcessCycle);

        tvheader.setText("Conform Payment");

        // Every key read with get(...).toString() must be present in the arguments, because a
        // missing key gives null and the toString call would throw.
        Bundle bundle = this.getArguments();
        type = bundle.get("type").toString();
        mobileNo = bundle.get("mobileno").toString();
        operator = bundle.get("operator").toString();
        operatorCode = bundle.get("operatorCode").toString();
        operatorType = bundle.get("type").toString();
        amount = bundle.get("amount").toString();

        // Only "LBSNL" reads the processCycle argument and shows its row. For every other code the
        // row is hidden and ProcessCycle stays empty.
        if (operatorCode.equals("LBSNL")) {
            ProcessCycle =  bundle.getString("processCycle");
            tv_ProcessCycle.setText(ProcessCycle);
            ll_ProcessCycle.setVisibility(View.VISIBLE);
        } else {
            ll_ProcessCycle.setVisibility(View.GONE);
        }

        // "LMTNL" and "LBSNL" both read accno and show the account row, so an "LBSNL" payment
        // shows both extra rows.
        if (operatorCode.equals("LMTNL") || operatorCode.equals("LBSNL")) {
            AccountNo = bundle.getString("accno");
            tv_AccountNo.setText(AccountNo);
            ll_AccountNo.setVisibility(View.VISIBLE);
        }

        tv_mobileNo.setText(mobileNo);
        tv_operator.setText(operator);
        // Amount and total show the same value behind the rupee sign and a space; for example,
        // amount "499" shows as "₹ 499" in both rows. The promo dialog does not change the total.
        tv_amount.setText("\u20B9" + ' ' + amount);
        tv_total.setText("\u20B9" + ' ' + amount);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        tv_PromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogPromocode();
            }
        });

        btn_makepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh task is created on each tap because an AsyncTask instance can run only
                // once. The activity is the context for the progress dialog and the preference
                // reads.
                new PostClass_Recharge(getActivity()).execute();
            }
        });


        return view;
    }




    /**
     * Builds the promo-code dialog and stores it in fragment_DTH's static field, replacing
     * whatever dialog was stored there. Apply only checks that the input is non-empty and shows or
     * clears the error text. The dialog stays open, and the code is not sent.
     */
    private void DialogPromocode() {
        fragment_DTH.dialogPromocode = new Dialog(getContext());
        fragment_DTH.dialogPromocode.setContentView(R.layout.dialog_promo_code);

        ImageView imgbtn_close = (ImageView) fragment_DTH.dialogPromocode.findViewById(R.id.imgbtn_close);
        final EditText et_promode = (EditText) fragment_DTH.dialogPromocode.findViewById(R.id.et_promode);
        TextView tv_apply = (TextView) fragment_DTH.dialogPromocode.findViewById(R.id.tv_apply);
        final TextView tv_error_promocode = (TextView) fragment_DTH.dialogPromocode.findViewById(R.id.tv_error_promocode);

        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment_DTH.dialogPromocode.dismiss();
            }
        });

        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_promode.getText().toString().length() == 0) {
                    tv_error_promocode.setText("Enter promo code");
                } else {
                    tv_error_promocode.setText("");
                }
            }
        });


        fragment_DTH.dialogPromocode.show();
    }


    /**
     * Inner, non-static task, so it can read and write the fragment's fields and call isAdded and
     * getFragmentManager. doInBackground returns "NoInternet", the reply's status string, or null.
     */
    class PostClass_Recharge extends AsyncTask<String, Void, String> {

        ProgressDialog progress;
        JSONObject jObject;
        /**
         * Assigned in doInBackground before a status is returned, and read in onPostExecute for
         * the toast and the session-expired check.
         */
        String jsonreplyMsg;
        private Context context;

        public PostClass_Recharge(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it stays up until the task finishes and
            // onPostExecute dismisses it.
            progress = new ProgressDialog(context);
            progress.setMessage("Loading Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // With no connected active network the task returns "NoInternet" at once and builds no
            // request.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // The member id goes both into the member_id form field and into the MemberId
                    // header. The token goes in the Authorization header.
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);
                    System.out.println("mobileNo===============" + mobileNo);
                    System.out.println("operator===============" + operator);
                    System.out.println("operatorCode===============" + operatorCode);
                    System.out.println("operatorType===============" + operatorType);
                    System.out.println("amount===============" + amount);
                    System.out.println("ProcessCycle===============" + ProcessCycle);
                    System.out.println("AccountNo===============" + AccountNo);

                    // A new client is built per payment with 180-second connect, read and write
                    // timeouts, so the progress dialog can stay up for minutes while the gateway
                    // answers.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(180, TimeUnit.SECONDS);
                    builder.readTimeout(180, TimeUnit.SECONDS);
                    builder.writeTimeout(180, TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();

                    // process_cycle and account_no are always sent. They hold the empty defaults
                    // unless the operator code set them in onCreateView.
                    RequestBody body = new FormBody.Builder()
                            .add("member_id", id)
                            .add("amount", amount)
                            .add("operator_id", operatorCode)
                            .add("mobile", mobileNo)
                            .add("process_cycle", ProcessCycle)
                            .add("account_no",AccountNo)
                            .add("type", operatorType)
                            .add("operator", operator)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.rechargeUrl)
                            .post(body)
                            .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key",  Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("content-type", "application/json")
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "a6dfbce6-6c22-d8c8-1af0-8796955a63b2")
                            .build();

                    // execute() blocks this background thread. A network failure or timeout raises
                    // IOException, and the method then falls through to return null.
                    Response response = client.newCall(request).execute();


                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();

                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.rechargeUrl);

                    // Only an isError value that matches ERROR_TYPE_0 or ERROR_TYPE_1 returns a
                    // status. Non-JSON text, a missing required key, or any other isError value
                    // ends in return null. For example, an ERROR_TYPE_0 reply with status
                    // "Success" stores recharge_status, Transaction_id and result, then returns
                    // "Success".
                    try {
                        jObject = new JSONObject(responseBody);
                        // ERROR_TYPE_0 keeps the recharge fields for the status screen. Both keep
                        // the message for the toast and return "status".
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            rechargeStatus = jObject.getString("recharge_status");
                            transactionId = jObject.getString("Transaction_id");
                            result = jObject.getString("result");
                            jsonreplyMsg = jObject.optString("message");
                            return jObject.getString("status");
                        } else if(jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }

            } else {
                return "NoInternet";
            }

            // Reached after an IOException, a JSONException, or an isError value matching neither
            // constant. onPostExecute shows null as a "check transaction history" notice.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops before the dialog, toasts and fragment manager are touched when the fragment
            // is no longer attached.
            if (!isAdded()) return;
            progress.dismiss();

            // Null must be tested before any string call.
            if(s ==null){
                Toast.makeText(context, "Your Request is Processed,Kindly Check transaction history for status update", Toast.LENGTH_LONG).show();
            }else if (s.equalsIgnoreCase("Success")) {

                // The "CheckedPostPaid" preference is cleared only on a successful payment.
                StorePrefs.clearDefaults("CheckedPostPaid", getContext());

              // The status screen replaces this one without a back-stack entry, so Back does not
              // return here. A reply that arrives while the app is in the background still shows
              // it on return.
              Fragment fragment = new fragment_Recharge_Status();
                Bundle bundle = new Bundle();
                bundle.putString("mobileno", mobileNo);
                // The status screen always gets "Landline" as its type here, whatever type
                // argument this screen received.
                bundle.putString("type", "Landline");
                bundle.putString("operator", operator);
                bundle.putString("amount", amount);
                bundle.putString("rechargeStatus", rechargeStatus);
                bundle.putString("transactionId", transactionId);
                bundle.putString("result", result);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container_main, fragment).commitAllowingStateLoss();
            } else if (s.equals("NoInternet")) {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            } else if(jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                Constant.login(getContext());
            }   else {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            }

        }
    }

}
