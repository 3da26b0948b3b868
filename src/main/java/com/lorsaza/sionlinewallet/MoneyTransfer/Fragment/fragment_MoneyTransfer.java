/*
 * Builds the money transfer menu and counts the member's beneficiaries. onCreateView fills a
 * RecyclerView with six fixed services and their descriptions, then starts
 * PostClass_ViewBeneficiary if a login flag is stored, or calls Constant.login otherwise. The task
 * posts the member id, with the stored token and API headers, to the beneficiary list URL and
 * parses the JSON reply into BeanViewBeneficiaryItem objects. doInBackground returns a status
 * string, and onPostExecute branches on it. Only the beneficiary count leaves the task, through
 * the static listsize, and only on a "success" status. A session-expired or deactivated reply
 * instead shows a toast and starts PostClass_Logout.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanViewBeneficiaryItem;
import com.lorsaza.sionlinewallet.MoneyTransfer.Adapter.MoneyTransfer_item_Adapter;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragment_MoneyTransfer extends Fragment {
    MoneyTransfer_item_Adapter moneyTransfer_item_adapter;
    RecyclerView MoneyRecyclerview;
    TextView tvheader;
    ImageView btn_back;
    /**
     * Static, so the value is shared by all instances and outlives this fragment. It is written
     * after every successful fetch, so it follows the member now logged in.
     */
    public static int listsize = 0;
    /**
     * These two lists run in parallel: entry i of the description list belongs to entry i of the
     * service list. Both hold six entries.
     */
    List<String> moneyServiceDescriptionList;
    List<String> moneyServiceList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conrainer, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_money_trans, conrainer, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        MoneyRecyclerview = (RecyclerView) view.findViewById(R.id.MoneyRecyclerview);

        tvheader.setText(R.string.MoneyTransfer);

        moneyServiceDescriptionList = new ArrayList<>();
        moneyServiceList = new ArrayList<>();
        moneyServiceList.add("DMT Register");
        moneyServiceList.add("Send Money");
        moneyServiceList.add("Add Benaficiary");
        moneyServiceList.add("View Benaficiary");
        moneyServiceList.add("View Money Request");
        moneyServiceList.add("History");

        // The descriptions are added in the same order as the services. The last two entries are
        // empty strings because "View Money Request" and "History" have no description.
        moneyServiceDescriptionList = new ArrayList<String>();
        moneyServiceDescriptionList.add("Register the Sender Mobile Number through eKYC to Send Money to Beneficiary");
        moneyServiceDescriptionList.add("Send Money to Registered Beneficiary under Registered Sender Mobile Number");
        moneyServiceDescriptionList.add("Add New Beneficiary to Send Money to Bank Account");
        moneyServiceDescriptionList.add("View List of Registered Beneficiary");
        moneyServiceDescriptionList.add("");
        moneyServiceDescriptionList.add("");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        MoneyRecyclerview.setLayoutManager(layoutManager);
        // Both lists go in together, so adding a service without a matching description would
        // break the index pairing between them.
        moneyTransfer_item_adapter = new MoneyTransfer_item_Adapter(getContext(), moneyServiceList, moneyServiceDescriptionList);
        MoneyRecyclerview.setAdapter(moneyTransfer_item_adapter);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Any non-null "LoggedIn" value counts as logged in, because the stored value itself is
        // never compared.
        if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
            // The activity is passed as the Context. The task uses it to read preferences, query
            // connectivity, build the dialog and show toasts.
            new PostClass_ViewBeneficiary(getActivity()).execute();
        } else {
            Constant.login(getContext());
        }
        return view;
    }

    /**
     * This is an inner class, so it can write the outer static listsize. Its result fields are
     * filled on the background thread and read later in onPostExecute.
     */
    class PostClass_ViewBeneficiary extends AsyncTask<String, Void, String> {
        private Context context;
        ProgressDialog progress;
        /**
         * These stay empty unless the reply marks a card as existing. Every beneficiary item is
         * built with whatever values they hold at that moment.
         */
        String jsonreplyMsg = "",CardExists = "",Mobileno = "",Balance = "",RemitLimitAvailable = "",ActiveCard = "";
        List<BeanViewBeneficiaryItem> bankList;
        JSONObject jObject;

        public PostClass_ViewBeneficiary(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so bankList always starts empty
            // for this run of the task.
            progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            bankList = new ArrayList<BeanViewBeneficiaryItem>();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject jsonObjectResult, objectbenf_details;

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // With no active connection, no request is made and the sentinel "NoInternet" is
            // returned for onPostExecute to handle.
            if (netInfo != null && netInfo.isConnected()) {
                try {

                    // The same member id is sent twice, as the MemberId form field and as a
                    // MemberId header.
                    String MemberID = StorePrefs.getDefaults("id", context);
                    String auth = StorePrefs.getDefaults("token", context);

                    System.out.println("id===============" + MemberID);

                    OkHttpClient client = new OkHttpClient();
                    MediaType.parse("application/json; charset=utf-8");
                    // The body is form-encoded with the single field MemberId.
                    RequestBody body = new FormBody.Builder()
                            .add("MemberId", MemberID)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.beneficiarylistUrl)
                            .post(body)
                            .addHeader("Authorization", auth)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", MemberID)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = null;
                    // execute blocks until the reply arrives, which is acceptable here because
                    // this runs off the UI thread. An IOException jumps to the outer catch, and
                    // the method returns null.
                    response = client.newCall(request).execute();
                    String responseString = null;
                    // An OkHttp response body can be read only once, so the string is kept in
                    // responseString and used for both checks and parsing.
                    responseString = response.body().string();
                    System.out.println("response===============" + responseString);
                    response.message();
                    System.out.println(this.getClass().getCanonicalName() + "======" + "Url===" + Constant.beneficiarylistUrl);
                    try {
                        jObject = new JSONObject(responseString);
                        // Session expiry and deactivation are detected in the raw text before
                        // "results" is read. In that case the top-level message and status are
                        // returned, and onPostExecute matches the message again to decide on
                        // logout.
                        if (responseString.contains(Constant.Your_session_has_been_expired) || responseString.contains(Constant.Your_account_is_deactivated)) {
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        } else {
                            jsonObjectResult = jObject.getJSONObject("results");
                            System.out.println("jsonObjectResult===============" + jsonObjectResult);
                            // isError equal to ERROR_TYPE_0 means the data is usable. ERROR_TYPE_1
                            // returns the error message and status, and any other value returns
                            // null.
                            if (jsonObjectResult.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                                objectbenf_details = jsonObjectResult.getJSONObject("benf_details");
                                System.out.println("objectbenf_details===========" + objectbenf_details);
                                CardExists = objectbenf_details.getString("CardExists");
                                // Only the exact value "Y" reads the card details and rewrites the
                                // flag to "Yes". Any other value, such as "N", is kept as
                                // received, and the card fields stay empty.
                                if (CardExists.equals("Y")) {
                                    CardExists = "Yes";
                                    JSONObject jsonObjectCardDetail = objectbenf_details.getJSONObject("CardDetail");
                                    Mobileno = jsonObjectCardDetail.getString("Mobileno");
                                    Balance = jsonObjectCardDetail.getString("Balance");
                                    RemitLimitAvailable = jsonObjectCardDetail.getString("RemitLimitAvailable");
                                    ActiveCard = jsonObjectCardDetail.getString("Active");
                                }

                                // Beneficiaries come either as an object keyed by code or as an array
                                if (objectbenf_details.optJSONObject("Beneficiary") != null) {
                                    JSONObject objectBeneficiary = objectbenf_details.optJSONObject("Beneficiary");
                                    System.out.println("objectBeneficiary===============" + objectBeneficiary);
                                    if (objectBeneficiary != null) {
                                        Iterator<String> keys = objectBeneficiary.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            System.out.println("key===============" + key);
                                            JSONObject objectTAG0 = objectBeneficiary.getJSONObject(key);
                                            System.out.println("objectTAG0===============" + objectTAG0);
                                            // Every getString throws JSONException if its field is
                                            // missing. One incomplete beneficiary therefore aborts
                                            // parsing, and the task returns null, so listsize is
                                            // not updated even though earlier items were already
                                            // added.
                                            bankList.add(new BeanViewBeneficiaryItem(CardExists, Mobileno, Balance, RemitLimitAvailable, ActiveCard,
                                                    objectTAG0.getString("BeneficiaryCode"), objectTAG0.getString("BeneficiaryName"),
                                                    objectTAG0.getString("BeneficiaryType"), objectTAG0.getString("AccountNumber"),
                                                    objectTAG0.getString("AccountType"), objectTAG0.getString("IFSC"),
                                                    objectTAG0.getString("Active")));
                                        }
                                    }

                                } else {
                                    JSONArray jsonArrayBeneficiary = objectbenf_details.optJSONArray("Beneficiary");
                                    System.out.println("jsonArrayBeneficiary===============" + jsonArrayBeneficiary);
                                    // A missing key or an empty array adds nothing. The reply can
                                    // still report success, which leaves listsize at 0.
                                    if (jsonArrayBeneficiary != null && jsonArrayBeneficiary.length() > 0) {
                                        for (int i = 0; i < jsonArrayBeneficiary.length(); i++) {
                                            JSONObject objectTAG0 = jsonArrayBeneficiary.getJSONObject(i);
                                            System.out.println("objectTAG0===============" + objectTAG0);
                                            bankList.add(new BeanViewBeneficiaryItem(CardExists, Mobileno, Balance, RemitLimitAvailable, ActiveCard,
                                                    objectTAG0.getString("BeneficiaryCode"), objectTAG0.getString("BeneficiaryName"),
                                                    objectTAG0.getString("BeneficiaryType"), objectTAG0.getString("AccountNumber"),
                                                    objectTAG0.getString("AccountType"), objectTAG0.getString("IFSC"),
                                                    objectTAG0.getString("Active")));
                                        }
                                    }
                                }

                                // The status and message here come from "results", not from the
                                // top-level object used in the session check.
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");


                            } else if (jsonObjectResult.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");
                            } else {
                                return null;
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
                // Reached after a JSONException or IOException, so either failure ends as a null
                // status.
                return null;
            } else {
                return "NoInternet";
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            progress.dismiss();
            // A null status, from a parse failure, a network exception or an unknown isError, only
            // closes the dialog and shows the user nothing.
            if (status == null) {
                progress.dismiss();
            } else if (status.equalsIgnoreCase("success")) {
                // The comparison ignores case, so "success" and "SUCCESS" both store the count.
                // For example, three parsed beneficiaries set listsize to 3.
                listsize = bankList.size();
            } else if (status.equals("NoInternet")) {
                progress.dismiss();
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                Constant.CheckInternet(context);
            } else {
                // Any other status, such as an error reply from isError ERROR_TYPE_1, only acts
                // when its message holds one of the two session texts. An error with other wording
                // produces no feedback.
                if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired) ||
                        jsonreplyMsg.contains(Constant.Your_account_is_deactivated)) {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    // Logging out starts another background task with the same context, after the
                    // toast has been queued.
                    new PostClass_Logout(context).execute();
                }
            }
        }
    }
}
