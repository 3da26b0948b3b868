/*
 * Fetches the server's bank accounts and shows them in a vertical list. onCreateView starts
 * PostClass_BankDetails, then builds the RecyclerView whose adapter wraps bankAccountlist. The
 * task fetches accounts on a background thread into its own loadedAccounts list. Only in
 * onPostExecute, on the UI thread, does it append them to bankAccountlist and notify the adapter.
 * Every failure ends in a message through MainActivity.snakBar instead of a list.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Adapter.BankAccountDetails_item_Adapter;
import com.lorsaza.sionlinewallet.Modal.BeanBankAccountItemClass;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fragment_BankAccount_Details extends Fragment {
    LinearLayoutManager layoutManager;
    RecyclerView recyclerviewBankAccount;
    /**
     * Backing list of the adapter; it is changed only in onPostExecute, on the UI thread.
     */
    List<BeanBankAccountItemClass> bankAccountlist;
    BankAccountDetails_item_Adapter bankAccountDetails_item_adapter;
    TextView tvheader;
    ImageView btn_drawer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_bank_account_details, container, false);

        // execute() runs onPreExecute at once on this thread, so the progress dialog is up before
        // the layout is returned. onPostExecute is posted back to this thread and so runs only
        // after onCreateView has returned and the adapter below exists.
        new PostClass_BankDetails(getActivity()).execute();

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // The adapter gets this instance, which replaces the list onPreExecute assigned during
        // execute() above. onPostExecute appends to this same instance because it runs later.
        bankAccountlist = new ArrayList<>();
        recyclerviewBankAccount = (RecyclerView) view.findViewById(R.id.recyclerviewBankAccount);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewBankAccount.setLayoutManager(layoutManager);
        bankAccountDetails_item_adapter = new BankAccountDetails_item_Adapter(getActivity(), bankAccountlist);
        recyclerviewBankAccount.setAdapter(bankAccountDetails_item_adapter);

        return view;
    }

    class PostClass_BankDetails extends AsyncTask<String, Void, String> {

        private Context context;
        JSONObject jObject;
        ProgressDialog progress;
        String jsonreplyMsg;
        /**
         * Parsed accounts are collected here on the background thread, so the adapter's own list
         * is never modified off the UI thread; onPostExecute copies them over.
         */
        List<BeanBankAccountItemClass> loadedAccounts = new ArrayList<>();

        public PostClass_BankDetails(Context c) {
            this.context = c;

        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // dismisses it.
            progress.setCancelable(false);
            progress.show();
            bankAccountlist = new ArrayList<>();
        }

        /**
         * Returns "NoInternet" when there is no connected active network, and makes no request in
         * that case. Returns the server's "status" string when isError matches
         * Constant.ERROR_TYPE_0 or Constant.ERROR_TYPE_1. Returns null when reading or parsing
         * fails or isError matches neither. onPostExecute branches on exactly these outcomes.
         */
        @Override
        protected String doInBackground(String... params) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                OkHttpClient client;
                try {
                    client = new OkHttpClient();


                    MediaType mediaType = MediaType.parse("application/json");
                    okhttp3.RequestBody body = RequestBody.create(mediaType, "");
                    // A GET request that carries only the API key and no-cache headers.
                    Request request = new Request.Builder()
                            .url(Constant.BankDetailsUrl)
                            .get()
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    // string() reads the whole response into memory before any JSON parsing.
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replyMessage = response.message();
                    System.out.println("======BankDetailsUrl=========" + Constant.BankDetailsUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // Only the ERROR_TYPE_0 branch parses accounts; ERROR_TYPE_1 just passes
                        // its status string on for display.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            JSONArray jsonArrayresults = jObject.getJSONArray("results");
                            System.out.println("======jsonArrayresults=========" + jsonArrayresults);
                            if (jsonArrayresults != null) {

                                for (int i = 0; i < jsonArrayresults.length(); i++) {
                                    JSONObject jsonObject = jsonArrayresults.getJSONObject(i);

                                    System.out.println("======jsonObject=========" + jsonObject);
                                    // getString throws if any of the six keys is missing, which
                                    // jumps to the catch below and makes the task return null, so
                                    // entries parsed before it are never shown. Example: two
                                    // complete entries yield two items in loadedAccounts.
                                    loadedAccounts.add(new BeanBankAccountItemClass(
                                            jsonObject.getString("company_name"),
                                            jsonObject.getString("bank_name"),
                                            jsonObject.getString("branch"),
                                            jsonObject.getString("account_number"),
                                            jsonObject.getString("ifsc_code"),
                                            jsonObject.getString("image")
                                    ));
                                }

                            }
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {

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
         * Runs on the UI thread. Example: status "SUCCESS" matches case-insensitively and appends
         * every parsed account; "Success" with an empty results array leaves the list unchanged;
         * any other status text is shown as is.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops here when the fragment is no longer attached to its activity, so no views or
            // messages are touched after it leaves the screen.
            if (!isAdded()) return;
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equalsIgnoreCase("Success")) {
                // Appends rather than replaces; notifyDataSetChanged then redraws the whole list.
                bankAccountlist.addAll(loadedAccounts);
                bankAccountDetails_item_adapter.notifyDataSetChanged();
            } else if (s.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                MainActivity.snakBar(s);
            }
        }
    }
}
