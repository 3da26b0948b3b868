/*
 * Runs a two-step beneficiary registration screen: the user enters a name, an account number typed
 * twice and an IFSC code, the details are posted to the server, and an OTP of at least six
 * characters is then posted to confirm them. Two inner AsyncTask classes make the network calls
 * off the main thread and swap the two layout sections when the server replies with a Success
 * status. The fragment's string fields carry data between the steps: the add task sends the
 * entered details and stores the server's returned id in mVal, which the confirmation task later
 * sends as mRef together with otp. Both tasks start a logout task when a reply carries the
 * session-expired text.
 */
package com.lorsaza.sionlinewallet.MoneyTransfer.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each button click that passes validation starts a fresh task instance, and those tasks write
 * back into the views and string fields held here.
 */
public class fragment_AddBeneficiary extends Fragment {
    EditText edi_BenefiName, edi_IFSCCODE, edi_AccountNo, edi_ConformAccountNo, edi_Conformotp;
    TextView tvheader;
    ImageView btn_back;
    Button btn_Submit, btn_COnformOtp;
    /**
     * These are shared state rather than locals because the background threads read them. The
     * submit click fills the three benf values, the add task fills mVal, and the OTP click fills
     * otp.
     */
    String benfName = "", benfAcc = "", benfifsc = "", mVal = "", otp = "";
    /**
     * Only one of these two sections is visible at a time; the tasks' success branches switch
     * between them.
     */
    LinearLayout ll_BenefDetails, ll_otp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_beneficiary, container, false);
        tvheader = (TextView) view.findViewById(R.id.tvheader);
        ll_BenefDetails = (LinearLayout) view.findViewById(R.id.ll_BenefDetails);
        ll_otp = (LinearLayout) view.findViewById(R.id.ll_otp);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        btn_Submit = (Button) view.findViewById(R.id.btn_Submit);
        btn_COnformOtp = (Button) view.findViewById(R.id.btn_COnformOtp);
        edi_BenefiName = (EditText) view.findViewById(R.id.edi_BenefiName);
        edi_IFSCCODE = (EditText) view.findViewById(R.id.edi_IFSCCODE);
        edi_AccountNo = (EditText) view.findViewById(R.id.edi_AccountNo);
        edi_ConformAccountNo = (EditText) view.findViewById(R.id.edi_ConformAccountNo);
        edi_Conformotp = (EditText) view.findViewById(R.id.edi_Conformotp);
        tvheader.setText(R.string.AddBeneficiary);
        // The screen always opens on the details step, with the OTP section hidden until an add
        // request succeeds.
        ll_BenefDetails.setVisibility(View.VISIBLE);
        ll_otp.setVisibility(View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in fragment fields so that PostClass_AddBeneficiary can read them in
                // doInBackground after this click returns.
                benfName = edi_BenefiName.getText().toString().trim();
                benfifsc = edi_IFSCCODE.getText().toString().trim();
                benfAcc = edi_AccountNo.getText().toString().trim();
                // The confirmation copy stays local because it is only compared here and never
                // sent.
                String ConfoaccNo = edi_ConformAccountNo.getText().toString().trim();
                // Checks run in a fixed order and only the first failure is shown. For example, an
                // empty name together with a mismatched account shows only the name message.
                if (benfName.length() == 0) {
                    Toast.makeText(getContext(), "Please enter beneficiary name", Toast.LENGTH_SHORT).show();
                } else if (benfAcc.length() == 0) {
                    Toast.makeText(getContext(), "Please enter beneficiary Account no ", Toast.LENGTH_SHORT).show();
                } else if (!ConfoaccNo.equals(benfAcc)) {
                    Toast.makeText(getContext(), "Conform Account No  is not match ", Toast.LENGTH_SHORT).show();
                } else if (benfifsc.length() == 0) {
                    Toast.makeText(getContext(), "Please enter beneficiary Ifsc Code ", Toast.LENGTH_SHORT).show();
                } else {
                    // A null LoggedIn preference sends the user to the login flow, and no request
                    // is made.
                    String loggedIn = StorePrefs.getDefaults("LoggedIn", getContext());
                    if (loggedIn != null) {
                        // The activity is passed as the task's context because the task builds a
                        // ProgressDialog from it and also shows toasts and reads preferences
                        // through it.
                        new PostClass_AddBeneficiary(getActivity()).execute();
                    } else {
                        Constant.login(getContext());
                    }
                }
            }
        });

        btn_COnformOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = edi_Conformotp.getText().toString().trim();
                // Only a minimum length is enforced, so "1234567" or six letters pass; the server
                // decides whether the code is valid.
                if (otp.length() < 6) {
                    Toast.makeText(getContext(), "Please enter 6 digit otp", Toast.LENGTH_SHORT).show();
                } else {
                    // The request uses mVal from an earlier successful add. If no add has
                    // succeeded, mVal is still "" and is sent as it is.
                    new PostClass_OTPConfirmation(getActivity()).execute();
                }
            }
        });
        return view;
    }

    /**
     * Returns the server's status string, "NoInternet" when there is no connection, or null on a
     * failure. onPostExecute branches on that value.
     */
    class PostClass_AddBeneficiary extends AsyncTask<String, Void, String> {
        ProgressDialog progress;
        JSONObject jObject;
        String jsonreplyMsg;
        private Context context;

        public PostClass_AddBeneficiary(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user cannot interact with the screen until
            // onPostExecute dismisses it.
            progress = new ProgressDialog(context);
            progress.setMessage("Sending OTP...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Connectivity is checked before any request is built. Without an active, connected
            // network the task returns "NoInternet" and never contacts the server.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // The stored member id and token go into the MemberId and Authorization
                    // headers below.
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);
                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // Form-encoded body. The confirmation task posts to the same URL with mtype 22
                    // and a different mode, so these fields are what distinguish the two requests.
                    RequestBody body = new FormBody.Builder()
                            .add("mtype", "4")
                            .add("mode", "Add Beneficiary")
                            .add("benfName", benfName)
                            .add("benfAcc", benfAcc)
                            .add("benfifsc", benfifsc)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.kycdmtRegisterUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    // A blocking call is acceptable here because doInBackground runs on a worker
                    // thread.
                    Response response = client.newCall(request).execute();
                    // The body can be read only once, so it is kept as a string for both the
                    // substring check and the JSON parsing.
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replyMsg = response.message();
                    System.out.println(this.getClass().getCanonicalName() + "======Url===" + Constant.kycdmtRegisterUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // Checked on the raw text before looking for "results". An expired reply
                        // is then answered from the top-level message and status, so the results
                        // lookup is never reached.
                        if (responseBody.contains(Constant.Your_session_has_been_expired)) {
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }
                        JSONObject jsonObjectResult = jObject.getJSONObject("results");
                        System.out.println("jsonObjectResult===============" + jsonObjectResult);
                        // Both recognised isErrror values set jsonreplyMsg before returning a
                        // status. That guarantees onPostExecute has a message to show for any
                        // non-null result other than "NoInternet".
                        if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_0)) {
                            // mVal is only updated on this branch, so a failed add leaves the
                            // previous reference in place.
                            mVal = jsonObjectResult.getString("id");
                            System.out.println("mVal==========id=====" + mVal);
                            jsonreplyMsg = jsonObjectResult.getString("message");
                            return jsonObjectResult.getString("status");
                        } else if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_1)) {
                            jsonreplyMsg = jsonObjectResult.getString("message");
                            return jsonObjectResult.getString("status");
                        }
                    } catch (JSONException jsonEx) {
                        progress.dismiss();
                        jsonEx.printStackTrace();
                    }

                    // Reached when parsing throws or isErrror matches neither constant. The
                    // resulting null is shown as "Server not responding".
                    return null;
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                return null;
            } else {
                // This sentinel is compared by exact string in onPostExecute.
                return "NoInternet";
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so touching the fragment's views below is allowed.
            progress.dismiss();
            if (result == null) {
                progress.dismiss();
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (result.equalsIgnoreCase("Success")) {
                // Moves to the OTP step and clears the inputs. The benf fields still hold the sent
                // values until the next submit overwrites them.
                ll_BenefDetails.setVisibility(View.GONE);
                ll_otp.setVisibility(View.VISIBLE);
                edi_BenefiName.setText("");
                edi_IFSCCODE.setText("");
                edi_AccountNo.setText("");
                edi_ConformAccountNo.setText("");
                tvheader.setText("Conform OTP");
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            } else if (result.equals("NoInternet")) {
                progress.dismiss();
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // Any other status shows the server message. If that message contains the
                // session-expired text, a logout is also started with the same context.
                if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    new PostClass_Logout(context).execute();
                } else {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    /**
     * Mirrors PostClass_AddBeneficiary, but sends otp and mVal and, on success, returns the screen
     * to the details step.
     */
    class PostClass_OTPConfirmation extends AsyncTask<String, Void, String> {
        ProgressDialog progress;
        JSONObject jObject;
        String jsonreplyMsg;
        private Context context;

        public PostClass_OTPConfirmation(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            // Non-cancellable for the same reason as in the add task.
            progress.setMessage("Conforming otp...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Same connectivity short-circuit as the add task, returning "NoInternet" without a
            // request.
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);
                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // mRef links this confirmation to the beneficiary id returned by the earlier
                    // add reply.
                    RequestBody body = new FormBody.Builder()
                            .add("mtype", "22")
                            .add("otp", otp)
                            .add("mRef", mVal)
                            .add("mode", "Beneficiary OTP Confirmation")
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.kycdmtRegisterUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replyMsg = response.message();
                    System.out.println(this.getClass().getCanonicalName() + "======Url===" + Constant.kycdmtRegisterUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // As in the add call, an expired-session reply is read from the top level.
                        if (responseBody.contains(Constant.Your_session_has_been_expired)) {
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }
                        JSONObject jsonObjectResult = jObject.getJSONObject("results");
                        System.out.println("jsonObjectResult===============" + jsonObjectResult);
                        // Unlike the add task, no id is read from the result; only the message and
                        // status are kept.
                        if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jsonObjectResult.getString("message");
                            return jsonObjectResult.getString("status");
                        } else if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_1)) {
                            jsonreplyMsg = jsonObjectResult.getString("message");
                            return jsonObjectResult.getString("status");
                        }
                    } catch (JSONException jsonEx) {
                        progress.dismiss();
                        jsonEx.printStackTrace();
                    }

                    // Null here covers a parse failure or an unrecognised isErrror value.
                    return null;
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                return null;
            } else {
                return "NoInternet";
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();

            // Same result handling as the add task, except that the success branch shows no toast.
            if (result == null) {
                progress.dismiss();
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (result.equalsIgnoreCase("Success")) {
                // Returns to a fresh details form so another beneficiary can be added. mVal keeps
                // its old value until the next successful add replaces it.
                ll_BenefDetails.setVisibility(View.VISIBLE);
                ll_otp.setVisibility(View.GONE);
                tvheader.setText(R.string.AddBeneficiary);
                edi_Conformotp.setText("");

            } else if (result.equals("NoInternet")) {
                progress.dismiss();
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // jsonreplyMsg was set on every path that returned this status, so the substring
                // check has a message to inspect.
                if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    new PostClass_Logout(context).execute();
                } else {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
