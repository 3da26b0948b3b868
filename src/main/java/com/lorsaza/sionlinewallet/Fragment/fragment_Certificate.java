/*
 * Lets a retailer request an authorization certificate in two steps. The mobile search starts
 * PostClass_RetailerInfo, which looks up the retailer on a background thread and writes the
 * results into the fragment's string fields. On success, the mobile panel is swapped for the
 * certificate panel showing those details. Ticking the checkbox reveals the print-name row, and
 * submitting starts PostClass_Certificate, which posts the typed name with the stored id, city,
 * state, address and pincode, so a successful lookup has to come first. Both tasks report outcomes
 * through toasts, MainActivity.snakBar or the fragment's own CetrificatesnakBar.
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
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class fragment_Certificate extends Fragment {
    TextView tvheader, tv_description, tv_mobileNo, tv_Agentname, tvRetailerId, tvRetailerEmail,
            tv_RetailerState, tv_RetailerAddress, tv_RetailerCity, tv_RetailerPincode;
    ImageView btn_drawer;
    LinearLayout ll_mobile, ll_Certificate, ll_printName;
    Button btn_UserSearch, btn_SubmitCertificate;
    EditText edi_mobileNo, edi_Printname;
    /**
     * Retailer details from the last successful lookup. PostClass_RetailerInfo writes them on its
     * background thread, its onPostExecute displays them, and PostClass_Certificate reads them
     * when submitting. They stay null until a lookup fills them.
     */
    String name, id, email, reailerid, address, city, state, pincode, mobileNo;
    CheckBox checkboxRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        ll_mobile = (LinearLayout) view.findViewById(R.id.ll_mobile);
        ll_Certificate = (LinearLayout) view.findViewById(R.id.ll_Certificate);
        ll_printName = (LinearLayout) view.findViewById(R.id.ll_printName);
        btn_UserSearch = (Button) view.findViewById(R.id.btn_UserSearch);
        btn_SubmitCertificate = (Button) view.findViewById(R.id.btn_SubmitCertificate);
        edi_mobileNo = (EditText) view.findViewById(R.id.edi_mobileNo);
        edi_Printname = (EditText) view.findViewById(R.id.edi_Printname);

        tv_mobileNo = (TextView) view.findViewById(R.id.tv_mobileNo);
        tv_Agentname = (TextView) view.findViewById(R.id.tv_Agentname);
        tvRetailerId = (TextView) view.findViewById(R.id.tvRetailerId);
        tvRetailerEmail = (TextView) view.findViewById(R.id.tvRetailerEmail);
        tv_RetailerState = (TextView) view.findViewById(R.id.tv_RetailerState);
        tv_RetailerAddress = (TextView) view.findViewById(R.id.tv_RetailerAddress);
        tv_RetailerCity = (TextView) view.findViewById(R.id.tv_RetailerCity);
        tv_RetailerPincode = (TextView) view.findViewById(R.id.tv_RetailerPincode);

        checkboxRequest = (CheckBox) view.findViewById(R.id.checkboxRequest);
        // Shows the print-name row only while the box is ticked; the row starts hidden below.
        checkboxRequest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_printName.setVisibility(View.VISIBLE);
                } else {
                    ll_printName.setVisibility(View.GONE);
                }

            }
        });
        // Initial state: only the mobile search panel is visible.
        ll_mobile.setVisibility(View.VISIBLE);
        ll_Certificate.setVisibility(View.GONE);
        ll_printName.setVisibility(View.GONE);

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        btn_UserSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Mobile = edi_mobileNo.getText().toString();
                // Only the length is checked: "98765" (5 characters) is rejected, while any text
                // of 10 or more characters, digits or not, starts the lookup.
                if (Mobile.length() < 10) {
                    Toast.makeText(getActivity(), "Please Enter 10 Digit Mobile No!", Toast.LENGTH_SHORT).show();
                } else {
                    new PostClass_RetailerInfo(getActivity(), Mobile).execute();
                }
            }
        });

        btn_SubmitCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Name = edi_Printname.getText().toString();
                if (Name.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter name !", Toast.LENGTH_SHORT).show();
                } else {
                    // id and city are taken now from the last lookup, while state, address and
                    // pincode are read later inside doInBackground.
                    new PostClass_Certificate(getActivity(), Name, id, city).execute();
                    // Keeps the soft keyboard hidden while the request runs.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });
        // Four sentences separated by blank lines, with a newline before the first and after the
        // last.
        tv_description.setText("\n" + "Submit Your Request Here for Your SIONLINE Authorization Certificate."
                + "\n" + "\n" + "YOur Certificate Request May Take Upto 72 Hours for Approval"
                + "\n" + "\n" + "Please note that SiOnline Authorisation Certificate is Subject to Approval from SiOnline"
                + "\n" + "\n" + "For Any Queries, You can also reach our sionline customer care on 01234567890" + "\n");

        return view;
    }

    /**
     * Shows a vertically centered snackbar with a Close action. getView() must return the
     * fragment's view, so this is for use only while that view exists.
     */
    public void CetrificatesnakBar(String mesg) {
        final Snackbar snack = Snackbar.make(getView(), mesg, Snackbar.LENGTH_SHORT);
        snack.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snack.dismiss();
            }
        });
        /* Get the snackbar view*/
        View view = snack.getView();
        // The cast requires the snackbar's layout params to be FrameLayout.LayoutParams. Gravity
        // and 10 px side margins then move the bar to the vertical center.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(10, 0, 10, 0);
        view.setLayoutParams(params);
        snack.setActionTextColor(Color.YELLOW);
        view.setBackgroundResource(R.drawable.tost_shap_grey);
        // setDuration(10000) replaces LENGTH_SHORT, so the bar stays about ten seconds unless
        // Close is tapped.
        snack.setDuration(10000).show();
    }

    /**
     * Posts the certificate request as a form and reports the server's "results" text.
     */
    class PostClass_Certificate extends AsyncTask<String, Void, String> {

        private Context context;
        JSONObject jObject;
        ProgressDialog progress;
        String jsonreplyMsg;
        String Name, Id, City;

        public PostClass_Certificate(Context c, String name, String id, String city) {
            this.context = c;
            Name = name;
            Id = id;
            City = city;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        /**
         * Same outcome codes as the bank details task: "NoInternet", the server status, or null on
         * I/O or JSON failure or an unknown isError. Both isError branches store "results" in
         * jsonreplyMsg before returning the status.
         */
        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                OkHttpClient client;
                try {
                    client = new OkHttpClient();


                    // state, address and pincode are read from the fragment here, on the
                    // background thread, as the last lookup left them.
                    RequestBody body = new FormBody.Builder()
                            .add("name", Name)
                            .add("id", Id)
                            .add("city", City)
                            .add("state", state)
                            .add("address", address)
                            .add("pincode", pincode)
                            .build();

                    Request request = new Request.Builder()
                            .url(Constant.certificateUrl)
                            .post(body)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    System.out.println("response===Html============" + Html.fromHtml(responseBody).toString());
                    String replyMessage = response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.certificateUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("results");
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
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
            return null;
        }

        /**
         * Example: status "success" resets the panels to the mobile search and shows the results
         * text for ten seconds; a status such as "Failed" shows the same text as a toast and a
         * snackbar.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops when the fragment is detached, before any view, toast or snackbar is touched.
            if (!isAdded()) return;
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equalsIgnoreCase("Success")) {
                // Returns to the search step; the retailer fields keep their values until the next
                // lookup overwrites them.
                ll_mobile.setVisibility(View.VISIBLE);
                ll_Certificate.setVisibility(View.GONE);
                CetrificatesnakBar(jsonreplyMsg);
            } else if (s.equals("NoInternet")) {
                Toast.makeText(getActivity(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // Any non-null status other than these comes from one of the two isError branches,
                // so jsonreplyMsg holds the server's results text here.
                Toast.makeText(getActivity(), jsonreplyMsg, Toast.LENGTH_LONG).show();
                CetrificatesnakBar(jsonreplyMsg);
            }
        }

        /**
         * Shows the text in a dialog that cannot be cancelled, so only tapping tv_close closes it.
         */
        private void DialogMessage(String jsonreplyMsg) {
            final Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.dialog_message);
            dialog.setCancelable(false);
            TextView tv_close = (TextView) dialog.findViewById(R.id.tv_close);
            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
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

    /**
     * Looks up a retailer by mobile number and stores the fields of the match in the fragment.
     */
    class PostClass_RetailerInfo extends AsyncTask<String, Void, String> {

        private Context context;
        JSONObject jObject;
        ProgressDialog progress;
        String jsonreplyMsg;
        String MobileNo;

        public PostClass_RetailerInfo(Context c, String mobileno) {
            this.context = c;
            MobileNo = mobileno;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        /**
         * Returns "NotFound" for an empty result array, and otherwise the same outcomes as the
         * certificate task. A missing key in any entry throws JSONException and ends in null,
         * leaving whatever fields earlier entries already set.
         */
        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                OkHttpClient client;
                try {
                    client = new OkHttpClient();


                    // The number is sent exactly as typed, as the single form field "mobile".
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

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    System.out.println("response===Html============" + Html.fromHtml(responseBody).toString());
                    String replyMessage = response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.retailerinfoUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // With ERROR_TYPE_0 "results" is an array of retailers; with ERROR_TYPE_1
                        // "results" is read as a plain string message instead.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            JSONArray jsonArrayresults = jObject.getJSONArray("results");
                            System.out.println("======jsonArrayresults=========" + jsonArrayresults);
                            // No entry means no retailer has this mobile: the certificate panel
                            // stays closed and the user is told so.
                            if (jsonArrayresults.length() == 0) {
                                jsonreplyMsg = "No retailer found with this mobile no!";
                                return "NotFound";
                            }
                            if (jsonArrayresults != null) {

                                // Each entry overwrites the same fields, so with several results
                                // the last one wins.
                                for (int i = 0; i < jsonArrayresults.length(); i++) {
                                    JSONObject jsonObject = jsonArrayresults.getJSONObject(i);

                                    System.out.println("======jsonObject=========" + jsonObject);
                                    // id, city, state, address and pincode are later sent by
                                    // PostClass_Certificate; the other fields are only displayed.
                                    id = jsonObject.getString("id");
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
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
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
            return null;
        }

        /**
         * Example: a "Success" status switches to the certificate panel and clears the search box,
         * so a new search starts empty. "NotFound" or an ERROR_TYPE_1 status falls to the last
         * branch and toasts jsonreplyMsg.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops when the fragment is detached, before any view or toast is touched.
            if (!isAdded()) return;
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equalsIgnoreCase("Success")) {
                ll_mobile.setVisibility(View.GONE);
                ll_Certificate.setVisibility(View.VISIBLE);
                edi_mobileNo.setText("");

                // Server values are rendered as HTML, so markup in them changes what is displayed.
                // A "Success" here always follows at least one entry, so none of them is null.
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
                Toast.makeText(getActivity(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                // Reached for "NotFound" and for other server statuses; every path returning one
                // of these sets jsonreplyMsg first.
                Toast.makeText(getActivity(), jsonreplyMsg, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
