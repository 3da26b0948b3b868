/*
 * Registers the signed-in member as a money-transfer customer in two server steps. As soon as the
 * view is built, a registration request is posted. If that request succeeds, its returned id goes
 * into mVal and the OTP section is shown. Submitting an OTP then posts a confirmation carrying
 * that OTP and mVal, and success leaves the screen. Both tasks send the stored member id and token
 * as headers and report back through one string: null for a failed or unreadable reply,
 * "NoInternet" when offline, or else the server's status, with the server text kept in
 * jsonreplyMsg.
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

public class fragment_DMT_Registration extends Fragment {


    Button btn_Submit;
    EditText edi_otp;
    LinearLayout llOtp;
    TextView tvheader;
    ImageView btn_back;
    /**
     * Trimmed OTP text captured when Submit is tapped; the confirmation task reads it later on its
     * background thread.
     */
    String otp = "";
    /**
     * Id returned by a successful registration; it stays empty until then, and the confirmation
     * request sends whatever it holds.
     */
    String mVal = "";

    public fragment_DMT_Registration() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmt_customer_registration, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);


        btn_back = (ImageView) view.findViewById(R.id.btn_back);


        llOtp = (LinearLayout) view.findViewById(R.id.llOtp);
        edi_otp = (EditText) view.findViewById(R.id.edi_otp);
        btn_Submit = (Button) view.findViewById(R.id.btn_Submit);
        tvheader.setText(R.string.DMT_Register);
        // Hidden until the registration reply comes back as success, so an OTP can only be entered
        // after the first step has worked.
        llOtp.setVisibility(View.GONE);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves the screen through the activity's normal back handling, the same path the
                // tasks use on completion.
                getActivity().onBackPressed();
            }
        });
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = edi_otp.getText().toString().trim();
                // Only the length is checked: "12345" (5 characters) gets the toast, while
                // "123456" or any longer trimmed text is sent unchanged.
                if (otp.length() < 6) {
                    Toast.makeText(getContext(), "Please enter 6 digit otp", Toast.LENGTH_SHORT).show();

                } else {
                    // Every valid tap starts a new task; the modal, non-cancelable progress dialog
                    // it shows keeps the button from being tapped again until the reply arrives.
                    new PostClass_OTPConfirmation(getActivity()).execute();

                }


            }
        });

        // Runs each time the view is created, so coming back to this fragment from the back stack
        // sends a fresh registration request.
        new PostClass_CustomerRegister(getActivity()).execute();
        return view;
    }

    /**
     * Step one: posts the registration request, stores the returned id in mVal on success, and
     * decides in onPostExecute whether to show the OTP section.
     */
    class PostClass_CustomerRegister extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        private Context context;
        String jsonreplyMsg;

        public PostClass_CustomerRegister(Context c) {
            this.context = c;

        }


        @Override
        protected void onPreExecute() {

            // Created on the UI thread before the request starts and non-cancelable, so the user
            // waits for a result; onPostExecute dismisses it.
            progress = new ProgressDialog(context);
            progress.setMessage(" Please wait...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // With no connected network, no request is made and the fixed "NoInternet" marker is
            // returned instead.
            if (netInfo != null && netInfo.isConnected() ) {
                try {
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);

                    OkHttpClient client = new OkHttpClient();

                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // Sent as a form-encoded body; mtype 1 with this mode selects registration on
                    // the shared endpoint.
                    RequestBody  body = new FormBody.Builder().add("mtype", "1").add("mode", "Customer Registration").build();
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
                    // The body is read into a string once, since an OkHttp response body can only
                    // be consumed a single time.
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replymsg = response.message();
                    System.out.println(getClass().getCanonicalName() + "===kycdmtRegisterUrl==" + Constant.kycdmtRegisterUrl);
                    try {
                        jObject = new JSONObject(responseBody);


                        // A session-expiry reply is spotted by raw text before parsing "results",
                        // because its message and status are read from the top level.
                        if (responseBody.contains(Constant.Your_session_has_been_expired)) {
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        } else {
                            JSONObject jsonObjectResult = jObject.getJSONObject("results");
                            System.out.println("jsonObjectResult===============" + jsonObjectResult);
                            // "isErrror" is the key the server sends; the ERROR_TYPE_0 case is the
                            // only place mVal gets its value.
                            if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_0)) {
                                mVal = jsonObjectResult.getString("id");
                                System.out.println("mVal==========id====="+mVal);
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");
                            } else if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_1)) {
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");

                            }


                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // Reached after a JSON or I/O exception or an unrecognised flag; onPostExecute
                // shows the "server not responding" message for it.
                return null;
            }else return "NoInternet";

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When the fragment is no longer attached, the result is dropped so no view or
            // activity is touched.
            if (!isAdded()) return;
            progress.dismiss();
            // null is tested first, so the string comparisons below never run on a missing result.
            if (s == null) {
                progress.dismiss();
                MainActivity.snakBar("Server not responding! Please try again later.");
            }

            else if (s.equalsIgnoreCase("success")) {
                // mVal was already stored on the background thread, so the OTP step has the id it
                // needs once this section appears.
                llOtp.setVisibility(View.VISIBLE);

                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();

            } else if (s.equals("NoInternet")) {
                progress.dismiss();
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();

                MainActivity.snakBar("Please Check Internet Connection");
            } else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            }else if (jsonreplyMsg.contains("WALLET IS ALREADY CREATED BY REQUESTED MOBILE NO. (WLTREQ003)")) {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            } else {
                // Any other status, such as a reply flagged ERROR_TYPE_1, only shows the server
                // text and leaves the screen open.
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Step two: posts the OTP with the mVal from step one, closes the screen on success, and
     * otherwise shows the server's message.
     */
    class PostClass_OTPConfirmation extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        private Context context;
        String jsonreplyMsg;

        public PostClass_OTPConfirmation(Context c) {
            this.context = c;

        }


        @Override
        protected void onPreExecute() {

            progress = new ProgressDialog(context);
            progress.setMessage(" Please wait...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() ) {
                try {
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);

                    OkHttpClient client = new OkHttpClient();

                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // otp and mVal are read from the fragment here on the background thread; mtype
                    // 2 with this mode selects OTP confirmation.
                    RequestBody body = new FormBody.Builder().add("mtype", "2").add("otp", otp).add("mVal", mVal).add("mode", "Customer OTP Confirmation").build();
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
                    String replymsg = response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.kycdmtRegisterUrl);
                    try {
                        jObject = new JSONObject(responseBody);

                        if (responseBody.contains(Constant.Your_session_has_been_expired)) {
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        } else {
                            JSONObject jsonObjectResult = jObject.getJSONObject("results");
                            System.out.println("jsonObjectResult===============" + jsonObjectResult);
                            // Unlike registration, a good reply here stores only the message;
                            // nothing from it is kept on the fragment.
                            if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_0)) {
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");
                            } else if (jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_1)) {
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");

                            }


                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // null covers exceptions and an unrecognised error flag alike.
                return null;
            }else return "NoInternet";

        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The result is ignored if the fragment has been detached meanwhile.
            if (!isAdded()) return;
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }

            else if (s.equalsIgnoreCase("success")) {
                // A confirmed OTP closes the screen without a toast.
                getActivity().onBackPressed();

            } else if (s.equals("NoInternet")) {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();

                MainActivity.snakBar("Please Check Internet Connection");
            } else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            } else {
                // On a failed confirmation the OTP section stays visible, so the user can correct
                // the code and submit again.
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();

            }


        }
    }


}
