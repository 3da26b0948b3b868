/*
 * Lets a user look up a retailer by mobile number and then send a complaint for that retailer,
 * using two panels in one layout. ll_mobile shows first. A valid number starts
 * PostClass_RetailerInfo, which POSTs the number and, when the status is "Success", fills the
 * fragment's retailer fields and swaps in ll_complain. btn_SubmitComplain then starts
 * PostClass_Complain with the looked-up mobileNo, not the typed one, so a lookup must come first.
 * A successful complaint returns to ll_mobile and shows the server's text in a long snackbar.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragment_Complain extends Fragment {
    TextView tvheader;
    ImageView btn_drawer;
    LinearLayout ll_mobile, ll_complain;
    Button btn_submit, btn_SubmitComplain;

    EditText edi_ComplainmobileNo, edi_Subject, edi_ComplainDetails;
    TextView tv_mobileNo, tv_Agentname, tvRetailerId, tvRetailerEmail, tv_RetailerAddress, tv_RetailerState, tv_RetailerCity, tv_RetailerPincode;
    /**
     * name through mobileNo are written by PostClass_RetailerInfo on its worker thread and read by
     * its onPostExecute; mobileNo also becomes the complaint's "mobile" field. subject and
     * complain hold the trimmed complaint input.
     */
    String name, email, reailerid, address, state, city, pincode, mobileNo, subject, complain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain, container, false);
        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        ll_mobile = (LinearLayout) view.findViewById(R.id.ll_mobile);
        ll_complain = (LinearLayout) view.findViewById(R.id.ll_complain);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_SubmitComplain = (Button) view.findViewById(R.id.btn_SubmitComplain);
        edi_ComplainmobileNo = (EditText) view.findViewById(R.id.edi_ComplainmobileNo);
        edi_Subject = (EditText) view.findViewById(R.id.edi_Subject);
        edi_ComplainDetails = (EditText) view.findViewById(R.id.edi_ComplainDetails);

        tv_mobileNo = (TextView) view.findViewById(R.id.tv_mobileNo);
        tv_Agentname = (TextView) view.findViewById(R.id.tv_Agentname);
        tvRetailerId = (TextView) view.findViewById(R.id.tvRetailerId);
        tvRetailerEmail = (TextView) view.findViewById(R.id.tvRetailerEmail);
        tv_RetailerState = (TextView) view.findViewById(R.id.tv_RetailerState);
        tv_RetailerAddress = (TextView) view.findViewById(R.id.tv_RetailerAddress);
        tv_RetailerCity = (TextView) view.findViewById(R.id.tv_RetailerCity);
        tv_RetailerPincode = (TextView) view.findViewById(R.id.tv_RetailerPincode);

        // The screen starts in the lookup stage, and only a successful lookup reveals the
        // complaint panel.
        ll_mobile.setVisibility(View.VISIBLE);
        ll_complain.setVisibility(View.GONE);

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        //Retailer info
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Mobile = edi_ComplainmobileNo.getText().toString();
                // Only the length is checked, so "98765" is rejected while any text of 10 or more
                // characters goes to the server.
                if (Mobile.length() < 10) {
                    Toast.makeText(getActivity(), "Please Enter 10 Digit Mobile No!", Toast.LENGTH_SHORT).show();

                } else {
                    new PostClass_RetailerInfo(getActivity(), Mobile).execute();
                }

            }
        });
        btn_SubmitComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = edi_Subject.getText().toString().trim();
                complain = edi_ComplainDetails.getText().toString().trim();
                // Both checks run on trimmed text, so a subject of only spaces counts as empty and
                // gets the "Subject is required" toast.
                if (subject.length() == 0) {
                    Toast.makeText(getActivity(), "Subject is required", Toast.LENGTH_SHORT).show();
                } else if (complain.length() == 0) {

                    Toast.makeText(getActivity(), "Please complain!", Toast.LENGTH_SHORT).show();
                } else {
                    // mobileNo is the number the lookup returned, not whatever is now in
                    // edi_ComplainmobileNo, which the lookup cleared.
                    new PostClass_Complain(getActivity(), mobileNo, subject, complain).execute();
                    // Hides the soft keyboard once the request has started.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                }

            }
        });
        return view;


    }

    /**
     * Shows mesg in a snackbar centered vertically, with 10-pixel side margins and a grey
     * background. Its "Close" action dismisses it. The cast below assumes the snackbar's view sits
     * in a FrameLayout parent. setDuration(10000) replaces the LENGTH_LONG given to make, so it
     * stays for 10 seconds unless closed. getView() must be non-null, which holds when it is
     * called from onPostExecute after the isAdded check.
     */
    public void ComplainsnakBar(String mesg) {
        final Snackbar snack = Snackbar.make(getView(), mesg, Snackbar.LENGTH_LONG);
        snack.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                snack.dismiss();
            }
        });
        View view = snack.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(10, 0, 10, 0);
        view.setLayoutParams(params);


        snack.setActionTextColor(Color.YELLOW);
        view.setBackgroundResource(R.drawable.tost_shap_grey);
        snack.setDuration(10000).show();
    }

    /**
     * Result contract for onPostExecute: "NoInternet" when there is no active connection.
     * "NotFound" when the reply lists no retailer. The reply's "status" when isError equals
     * ERROR_TYPE_0 or ERROR_TYPE_1. Null on an IOException, a JSONException, or any other isError
     * value.
     */
    class PostClass_RetailerInfo extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        /**
         * Text for the toast when the result is neither "Success" nor "NoInternet". It holds
         * "status", "results" or the not-found message, depending on the branch taken.
         */
        String jsonreplyMsg;
        String MobileNo;

        private Context context;

        /**
         * The context serves both the progress dialog and the connectivity lookup.
         */
        public PostClass_RetailerInfo(Context c, String mble) {
            context = c;
            MobileNo = mble;

        }

        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        protected String doInBackground(String... params) {
            // The connection is checked before any request is built, so offline the task returns
            // "NoInternet" without touching the network.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    // The form body carries the single field "mobile".
                    RequestBody body = new FormBody.Builder()
                            .add("mobile", MobileNo)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.retailerinfoUrl)
                            .post(body)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    // execute() blocks this worker thread until the reply arrives. The HTTP status
                    // code is not examined; whatever body comes back goes to the JSON parse.
                    Response response = client.newCall(request).execute();
                    // The response body can be read only once, so every later step works on
                    // responseBody.
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    System.out.println("response===Html============" + Html.fromHtml(responseBody).toString());
                    response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.retailerinfoUrl);

                    try {
                        jObject = new JSONObject(responseBody);
                        // getString throws when "isError" is missing. The catch below then leaves
                        // the method returning null, which shows the "Server not responding"
                        // snackbar.
                        String isError = jObject.getString("isError");
                        if (isError.equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            JSONArray jsonArrayresults = jObject.getJSONArray("results");
                            System.out.println("======jsonArrayresults=========" + jsonArrayresults);
                            // No entry means no retailer has this mobile: the complaint panel
                            // stays closed and the user is told so.
                            if (jsonArrayresults.length() == 0) {
                                jsonreplyMsg = "No retailer found with this mobile no!";
                                return "NotFound";
                            }
                            if (jsonArrayresults != null) {
                                // Each entry overwrites the same fragment fields, so with several
                                // results the last one wins.
                                for (int i = 0; i < jsonArrayresults.length(); i++) {
                                    JSONObject jsonObject = jsonArrayresults.getJSONObject(i);
                                    System.out.println("======jsonObject=========" + jsonObject);
                                    name = jsonObject.getString("agent_name");
                                    email = jsonObject.getString("email");
                                    reailerid = jsonObject.getString("retailer_id");
                                    address = jsonObject.getString("address");
                                    state = jsonObject.getString("state");
                                    city = jsonObject.getString("city");
                                    pincode = jsonObject.getString("pincode");
                                    mobileNo = jsonObject.getString("mobile_phone");
                                }
                            }
                            // onPostExecute compares this status to "Success" without regard to
                            // case, so "success" or "SUCCESS" also opens the complaint panel.
                            return jObject.getString("status");
                        } else if (isError.equals(Constant.ERROR_TYPE_1)) {
                            jsonreplyMsg = jObject.getString("results");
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
            // Reached after an IOException, after a JSONException, or when isError matches neither
            // constant.
            return null;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment is no longer attached, the method returns before any view or
            // getActivity() is touched.
            if (!isAdded()) return;
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else {
                if (s.equalsIgnoreCase("Success")) {
                    ll_mobile.setVisibility(View.GONE);
                    ll_complain.setVisibility(View.VISIBLE);
                    // Clearing the typed number means that a later lookup starts from an empty
                    // field.
                    edi_ComplainmobileNo.setText("");
                    // Html.fromHtml turns HTML tags and entities in the server's text into styled
                    // text before display.
                    tv_mobileNo.setText(Html.fromHtml(mobileNo));
                    tv_Agentname.setText(Html.fromHtml(name));
                    tvRetailerId.setText(Html.fromHtml(reailerid));
                    tvRetailerEmail.setText(Html.fromHtml(email));
                    tv_RetailerAddress.setText(Html.fromHtml(address));
                    tv_RetailerState.setText(Html.fromHtml(state));
                    tv_RetailerCity.setText(Html.fromHtml(city));
                    tv_RetailerPincode.setText(Html.fromHtml(pincode));

                } else if (s.equals("NoInternet")) {
                    MainActivity.snakBar("Please Check Internet Connection");
                } else {
                    // For ERROR_TYPE_1 this shows the server's "results" text. For ERROR_TYPE_0
                    // with no retailer listed, the not-found message; with a status other than
                    // Success, that status.
                    Toast.makeText(getActivity(), jsonreplyMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same result contract as PostClass_RetailerInfo, without "NotFound". Here jsonreplyMsg always
     * holds "results" and becomes the message shown to the user.
     */
    class PostClass_Complain extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        String jsonreplyMsg;
        String MobileNo, Subject, Complain;

        private Context context;

        /**
         * The three strings are sent unchanged as the form fields "mobile", "subject" and
         * "complaint_text".
         */
        public PostClass_Complain(Context c, String mble, String sub, String complain) {
            context = c;
            MobileNo = mble;
            Subject = sub;
            Complain = complain;

        }

        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Submitting complain...");
            progress.setCancelable(false);
            progress.show();
        }

        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = new FormBody.Builder()
                            .add("mobile", MobileNo)
                            .add("subject", Subject)
                            .add("complaint_text", Complain)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.complaintUrl)
                            .post(body)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    System.out.println("response===Html============" + Html.fromHtml(responseBody).toString());
                    response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.complaintUrl);

                    try {
                        jObject = new JSONObject(responseBody);
                        String isError = jObject.getString("isError");
                        // Both isError values read the message from "results" and return "status".
                        // Whether a reply counts as success is decided only by that status in
                        // onPostExecute.
                        if (isError.equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("results");
                            return jObject.getString("status");
                        } else if (isError.equals(Constant.ERROR_TYPE_1)) {
                            jsonreplyMsg = jObject.getString("results");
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

            // A null result covers an IOException, a JSONException, or an isError value matching
            // neither constant.
            return null;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isAdded()) return;
            progress.dismiss();

            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else {
                // On success the screen goes back to the lookup stage and both complaint fields
                // are cleared. The retailer text views keep their old values until the next
                // successful lookup overwrites them.
                if (s.equalsIgnoreCase("Success")) {
                    ll_mobile.setVisibility(View.VISIBLE);
                    ll_complain.setVisibility(View.GONE);
                    edi_ComplainDetails.setText("");
                    edi_Subject.setText("");
                    ComplainsnakBar(jsonreplyMsg);
                } else if (s.equals("NoInternet")) {
                    MainActivity.snakBar("Please Check Internet Connection");
                } else {
                    // For a non-success status this shows the server's "results" text.
                    Toast.makeText(getActivity(), jsonreplyMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }



        /**
         * Builds a non-cancelable dialog from dialog_message, puts the given text in tv_message,
         * and closes only through tv_close.
         */
        private void DialogMessage(String jsonreplyMsg) {
            final Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.dialog_message);
            dialog.setCancelable(false);
            TextView tv_close=(TextView)dialog.findViewById(R.id.tv_close);
            TextView tv_message=(TextView)dialog.findViewById(R.id.tv_message);
            tv_message.setText(jsonreplyMsg);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


}
