/*
 * Fetches the proposal entries over HTTP and lists them. onCreateView inflates the shared terms
 * layout, wires the header's drawer button, gives the list a vertical layout manager and starts a
 * PostClass_List task for listUrl(). The task shows a non-cancelable progress dialog, does a GET
 * off the main thread, keeps the reply's "results" array in its own field and returns a status
 * string. onPostExecute dismisses the dialog and then either calls showEntries or shows a
 * snackbar. The results field is written in doInBackground and read in onPostExecute, so it relies
 * on AsyncTask running these in that order; listUrl and showEntries are the package-private points
 * a subclass overrides.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.lorsaza.sionlinewallet.Adapter.TermsConditions_item_Adapter;
import com.lorsaza.sionlinewallet.Modal.BeanTermsConditionItem;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists the proposal entries (subject and text), fetched from proposalUrl each time
 * the view is created and shown in the expandable list of the terms screen. fragment_FAQ reuses it
 * with its own URL, keys and adapter.
 */
public class fragment_Proposal extends Fragment {

    ImageView btn_drawer;
    TextView tvheader;
    RecyclerView recyclerviewProposal;
    /**
     * Replaced by a fresh list on every successful reply; null until the first one arrives.
     */
    List<BeanTermsConditionItem> proposalList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The terms-and-conditions layout is reused, so the list is found under its id
        // recyclerviewTermsConditions and the header text is overwritten just below.
        View rootView = inflater.inflate(R.layout.fragment_terms_condition, container, false);
        tvheader = (TextView) rootView.findViewById(R.id.tvheader);
        btn_drawer = (ImageView) rootView.findViewById(R.id.btn_drawer);
        recyclerviewProposal = (RecyclerView) rootView.findViewById(R.id.recyclerviewTermsConditions);
        tvheader.setText("Proposal");

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer through MainActivity's static layout field, not through the
                // activity that hosts this fragment.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // A RecyclerView with no layout manager lays out no rows, so this must be set before the
        // adapter arrives.
        recyclerviewProposal.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A new task runs each time the view is created, so coming back to the screen fetches
        // again; the activity is its context for both the dialog and the network check.
        new PostClass_List(getActivity(), listUrl()).execute();
        return rootView;
    }

    String listUrl() {
        return Constant.proposalUrl;
    }

    /**
     * Shows the reply's entries; every entry needs both keys, or nothing is shown.
     */
    void showEntries(JSONArray results) throws JSONException {
        // Example: results holding two objects gives two rows in reply order, and the rows shown
        // before are dropped because the list and the adapter are both rebuilt.
        proposalList = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject jsonObject = results.getJSONObject(i);
            proposalList.add(new BeanTermsConditionItem(jsonObject.getString("email_subject"), jsonObject.getString("proposal_text")));
        }
        recyclerviewProposal.setAdapter(new TermsConditions_item_Adapter(getContext(), proposalList));
    }

    /**
     * Result contract: "NoInternet" when offline, the server's status when isError is known, and
     * null for I/O or JSON failures or an unknown isError value.
     */
    class PostClass_List extends AsyncTask<String, Void, String> {
        private Context context;
        private String url;
        ProgressDialog progress;
        JSONArray results;

        public PostClass_List(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        /**
         * The varargs are not used; the URL comes from the constructor, and execute() is called
         * with no arguments.
         */
        protected String doInBackground(String... arg0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no active network, which counts as
            // offline just like a network that is not connected.
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .get()
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    JSONObject jObject = new JSONObject(responseBody);
                    // isError is compared as text; a missing isError or status key throws
                    // JSONException, which the catch turns into a null result.
                    if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                        results = jObject.getJSONArray("results");
                        // Example: isError equal to ERROR_TYPE_0 with status "Success" fills the
                        // list, while the same isError with status "Failed" still sets results but
                        // shows "Failed" as a snackbar.
                        return jObject.getString("status");
                    } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                        return jObject.getString("status");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                // Reached when isError matches neither constant or after a caught exception.
                return null;
            } else {
                return "NoInternet";
            }
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before branching, so every outcome closes the blocking dialog.
            progress.dismiss();
            if (result == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (result.equalsIgnoreCase("Success")) {
                try {
                    showEntries(results);
                } catch (JSONException e) {
                    // A malformed entry gets the same message as a failed request.
                    MainActivity.snakBar("Server not responding! Please try again later.");
                }
            } else if (result.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // Any other status text, such as a server message, is shown exactly as it came.
                MainActivity.snakBar(result);
            }
        }
    }
}
