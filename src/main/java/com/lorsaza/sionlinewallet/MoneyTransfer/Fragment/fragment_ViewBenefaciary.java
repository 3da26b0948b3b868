/*
 * Shows the logged-in member's saved beneficiaries in a vertical RecyclerView and offers a button
 * that opens the send-money screen. onCreateView wires the views and, when a LoggedIn preference
 * exists, starts PostClass_ViewBeneficiary, which posts the stored member id and token to the
 * beneficiary-list endpoint off the main thread. The task parses the JSON reply into
 * BeanViewBeneficiaryItem objects and then, on the UI thread, appends them to
 * viewBeneficiaryItemList, the list shared with ViewBeneficiary_item_Adapter, and refreshes the
 * adapter. Failures end in a snackbar or toast, and a session-expired or deactivated-account reply
 * also starts a logout task.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanViewBeneficiaryItem;
import com.lorsaza.sionlinewallet.MoneyTransfer.Adapter.ViewBeneficiary_item_Adapter;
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

public class fragment_ViewBenefaciary extends Fragment {
    TextView tvheader;
    ImageView btn_back;

    ViewBeneficiary_item_Adapter viewBeneficiary_item_adapter;
    /**
     * Shared between the adapter and the task. When the task runs, its onPreExecute replaces this
     * reference before the adapter is built, so the adapter receives that newer list, and
     * onPostExecute later fills the same list.
     */
    List<BeanViewBeneficiaryItem> viewBeneficiaryItemList;


    Button btnSendMoney;
    RecyclerView ViewBenfrecyclerview;

    public fragment_ViewBenefaciary() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_beneficiary, container, false);
        tvheader = (TextView) view.findViewById(R.id.tvheader);

        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        // Made visible only after a successful load that returned at least one beneficiary.
        btnSendMoney = (Button) view.findViewById(R.id.btnSendMoney);

        ViewBenfrecyclerview = (RecyclerView) view.findViewById(R.id.ViewBenfrecyclerview);


        tvheader.setText(R.string.ViewBeneficiary);
        viewBeneficiaryItemList = new ArrayList<>();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands off to the host activity's own back handling.
                getActivity().onBackPressed();
            }

        });
        btnSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new fragment_SendMoney();
                // Swaps whatever is in container_main for a new send-money fragment.
                // addToBackStack(null) lets Back return here, and returning recreates this view,
                // so onCreateView runs again and the list is fetched again.
                getFragmentManager().beginTransaction().replace(R.id.container_main, fragment).addToBackStack(null).commit();

            }
        });

        // Only the presence of the LoggedIn value is checked, not its content. Without it,
        // Constant.login is called, no request is made and the list stays empty.
        if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
            new PostClass_ViewBeneficiary(getActivity()).execute();
        } else {
            Constant.login(getContext());
        }

        // The adapter is attached after execute() on purpose. execute() runs onPreExecute
        // synchronously on this thread, and onPostExecute is posted to the main thread, so it
        // cannot run before this method returns and the adapter exists.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        ViewBenfrecyclerview.setLayoutManager(layoutManager);
        viewBeneficiary_item_adapter = new ViewBeneficiary_item_Adapter (getContext(), viewBeneficiaryItemList);
        ViewBenfrecyclerview.setAdapter(viewBeneficiary_item_adapter);


        return view;
    }

    /**
     * Returns the server status, "NoInternet", or null on any parse, IO or unexpected isError
     * failure. Items are gathered in the task's own list on the worker thread and added to the
     * adapter's list in onPostExecute.
     */
    class PostClass_ViewBeneficiary extends AsyncTask<String, Void, String> {

        /**
         * Holds the host activity, which is used for the progress dialog, the connectivity lookup,
         * preference reads and toasts.
         */
        private Context context;
        ProgressDialog progress;
        /**
         * Set from the server's message on every path that returns a server status.
         * onPostExecute's fallback branch reads it.
         */
        String jsonreplyMsg;
        JSONObject jObject;

        /**
         * The card fields default to empty strings and are filled only when CardExists is "Y".
         * Every item built in one run receives the same five card values.
         */
        String CardExists = "";
        String Mobileno= "";
        String Balance= "";
        String RemitLimitAvailable= "";
        String ActiveCard= "";
        /**
         * Filled on the worker thread and handed to the shared list only when the status is
         * success.
         */
        List<BeanViewBeneficiaryItem> beneficiaryList = new ArrayList<>();


        public PostClass_ViewBeneficiary(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Loading Beneficiary data...");
            progress.setCancelable(false);
            progress.show();
            // Gives each run a fresh shared list, so items from an earlier run are not appended
            // to.
            viewBeneficiaryItemList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... arg0) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // With no connected active network, no request is sent and "NoInternet" is returned
            // instead.
            if (netInfo != null && netInfo.isConnected()) {

                try {

                    String id=StorePrefs.getDefaults("id",context);
                    String token=StorePrefs.getDefaults("token",context);

                    System.out.println("id==============="+id);

                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // The member id travels both as the MemberId form field and as a MemberId
                    // header. The stored token goes in the Authorization header.
                    RequestBody formBody = new FormBody.Builder()
                            .add("MemberId", id)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.beneficiarylistUrl)
                            .post(formBody)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    // A synchronous call, which is acceptable on the worker thread; network
                    // failures surface as IOException and are caught by the outer handler.
                    Response response = client.newCall(request).execute();

                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replyMsg = response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.beneficiarylistUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // The raw body is checked for the session-expired or deactivated text
                        // before anything else. Such replies take their status and message from
                        // the top-level object, not from results. The body must still be valid
                        // JSON, because jObject is built first.
                        if (responseBody.contains(Constant.Your_session_has_been_expired) || responseBody.contains(Constant.Your_account_is_deactivated)) {
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }
                        else {

                            JSONObject jsonObjectResult = jObject.getJSONObject("results");
                            System.out.println("jsonObjectResult===============" + jsonObjectResult);

                            // isError picks the path. ERROR_TYPE_0 parses the beneficiary list,
                            // ERROR_TYPE_1 only passes back the message and status, and any other
                            // value returns null, which shows the "Server not responding"
                            // snackbar.
                            if (jsonObjectResult.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                                JSONObject objectbenf_details = jsonObjectResult.getJSONObject("benf_details");
                                System.out.println("objectbenf_details===========" + objectbenf_details);
                                CardExists=objectbenf_details.getString("CardExists");
                                // Only the exact value "Y" becomes "Yes" and causes CardDetail to
                                // be read. Any other value, for example "N", passes through
                                // unchanged and the card fields stay empty.
                                if(CardExists.equals("Y")){
                                    CardExists="Yes";
                                    JSONObject object_CardDetail = objectbenf_details.getJSONObject("CardDetail");

                                    Mobileno=object_CardDetail.getString("Mobileno");
                                    Balance=object_CardDetail.getString("Balance");
                                    RemitLimitAvailable=object_CardDetail.getString("RemitLimitAvailable");
                                    ActiveCard=object_CardDetail.getString("Active");
                                }
                                // optJSONObject returns null when Beneficiary is an array or
                                // missing, so the else branch handles the array form. For example,
                                // {"Beneficiary":{"a":{...},"b":{...}}} yields two items here,
                                // while {"Beneficiary":[{...}]} yields one item below.
                                if (objectbenf_details.optJSONObject("Beneficiary") != null) {
                                    JSONObject objectBeneficiary = objectbenf_details.optJSONObject("Beneficiary");

                                    System.out.println("objectBeneficiary==============="+objectBeneficiary);
                                    if (objectBeneficiary!=null) {

                                        Iterator<String> keys = objectBeneficiary.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            System.out.println("key===============" + key);
                                            JSONObject objectTAG0 = objectBeneficiary.getJSONObject(key);
                                            System.out.println("objectTAG0===============" + objectTAG0);

                                            // getString throws JSONException when any field is
                                            // missing. That aborts the whole parse and returns
                                            // null, and onPostExecute then exits early, so items
                                            // already gathered are never shown.
                                            beneficiaryList.add(new BeanViewBeneficiaryItem
                                                    (CardExists,Mobileno,Balance,RemitLimitAvailable,ActiveCard,
                                                            objectTAG0.getString("BeneficiaryCode"),
                                                            objectTAG0.getString("BeneficiaryName"),
                                                            objectTAG0.getString("BeneficiaryType"),
                                                            objectTAG0.getString("AccountNumber"),
                                                            objectTAG0.getString("AccountType"),
                                                            objectTAG0.getString("IFSC"),
                                                            objectTAG0.getString("Active")));
                                        }
                                    }
                                } else {
                                    JSONArray jsonArrayBeneficiary = objectbenf_details.optJSONArray("Beneficiary");
                                    System.out.println("jsonArrayBeneficiary===============" + jsonArrayBeneficiary);
                                    // A missing or empty array adds nothing, yet the status is
                                    // still returned, so a success reply can leave the list empty.
                                    if (jsonArrayBeneficiary != null && jsonArrayBeneficiary.length() > 0) {
                                        for (int i = 0; i < jsonArrayBeneficiary.length(); i++) {
                                            JSONObject objectTAG0 = jsonArrayBeneficiary.getJSONObject(i);
                                            System.out.println("objectTAG0===============" + objectTAG0);
                                            beneficiaryList.add(new BeanViewBeneficiaryItem
                                                    (CardExists,Mobileno,Balance,RemitLimitAvailable,ActiveCard,
                                                            objectTAG0.getString("BeneficiaryCode"),
                                                            objectTAG0.getString("BeneficiaryName"),
                                                            objectTAG0.getString("BeneficiaryType"),
                                                            objectTAG0.getString("AccountNumber"),
                                                            objectTAG0.getString("AccountType"),
                                                            objectTAG0.getString("IFSC"),
                                                            objectTAG0.getString("Active")));

                                        }
                                    }
                                }

                                // On this path the status and message come from the results
                                // object, not from the top level.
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
                        // Malformed JSON or a missing required key becomes null, which
                        // onPostExecute reports as the generic server message.
                        progress.dismiss();
                        e.printStackTrace();
                        return null;
                    }
                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                    return null;
                }

            } else {
                return "NoInternet";
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();
            // A null result covers IO failures, JSON errors and an unrecognised isError value.
            if (result == null) {
                progress.dismiss();
                MainActivity.snakBar("Server not responding! Please try again later.");
                return;
            }
            // The match ignores case, so "Success" and "SUCCESS" both count. With an empty list
            // the Send Money button keeps the visibility set by the layout.
            if (result.equalsIgnoreCase("success")) {

                viewBeneficiaryItemList.addAll(beneficiaryList);
                viewBeneficiary_item_adapter.updateData(viewBeneficiaryItemList);
                viewBeneficiary_item_adapter.notifyDataSetChanged();
                if(!viewBeneficiaryItemList.isEmpty()){
                    btnSendMoney.setVisibility(View.VISIBLE);
                }

            } else if ((result.equals("NoInternet"))) {
                progress.dismiss();
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // This branch handles every other status, including the one from the
                // session-expired or deactivated path. A message containing either text is shown
                // and then triggers a logout task; any other message is only shown.
                if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired) || jsonreplyMsg.contains(Constant.Your_account_is_deactivated)) {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    new PostClass_Logout(context).execute();
                } else {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

}
