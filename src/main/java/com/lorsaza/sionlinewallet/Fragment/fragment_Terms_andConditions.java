/*
 * Shows a terms-and-conditions screen whose entries are fetched from a remote endpoint each time
 * the view is created. onCreateView builds the view, starts the PostClass_Terms task, and then
 * wires a RecyclerView to termsConditionslist, which is the list the task's onPreExecute has just
 * created. The task parses the reply off the main thread into its own list. Back on the main
 * thread, onPostExecute copies those entries into the shared list and refreshes the adapter, or
 * shows a snackbar message through MainActivity. The order of calls matters: execute must run
 * before the adapter is built, because onPreExecute swaps termsConditionslist for a new object.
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

public class fragment_Terms_andConditions  extends Fragment {

    ImageView btn_drawer;
    TextView tvheader;

    RecyclerView recyclerviewTermsConditions;

    /**
     * Backing list for the adapter. It is replaced by the task's onPreExecute and filled only by
     * onPostExecute, and both run on the main thread.
     */
    List<BeanTermsConditionItem> termsConditionslist;
    TermsConditions_item_Adapter  termsConditions_item_adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_terms_condition, container, false);
        tvheader =  (TextView)  rootView.findViewById(R.id.tvheader);
        btn_drawer =  (ImageView)  rootView.findViewById(R.id.btn_drawer);
        recyclerviewTermsConditions =  (RecyclerView)  rootView.findViewById(R.id.recyclerviewTermsConditions);


        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the left drawer through the static drawer layout held by MainActivity.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // This list is replaced almost at once: execute calls onPreExecute synchronously on the
        // main thread, and onPreExecute assigns a new list before the adapter below is built.
        termsConditionslist = new ArrayList<>();
        // Starting the task ahead of the adapter is what gives the adapter the list from
        // onPreExecute. If the adapter were built first, it would stay bound to a list that
        // onPostExecute never fills.
        new PostClass_Terms(getActivity()).execute();
        RecyclerView.LayoutManager recyce_layoutManager= new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewTermsConditions.setLayoutManager(recyce_layoutManager);
        termsConditions_item_adapter=new TermsConditions_item_Adapter(getContext(),termsConditionslist);
        recyclerviewTermsConditions.setAdapter( termsConditions_item_adapter);

        return  rootView;

    }


    /**
     * Loads the terms with one GET request and returns a string that drives onPostExecute. It is
     * null for network, parsing or unknown isError outcomes, "NoInternet" when offline, and
     * otherwise the server's status text.
     */
    class PostClass_Terms extends AsyncTask<String, Void, String> {
        String jsonreplyMsg;
        private Context context;
        ProgressDialog progress;
        JSONObject jObject = null;
        /**
         * Filled on the background thread and handed over only on success, so the list bound to
         * the adapter is changed only on the main thread and stays untouched when loading fails.
         */
        List<BeanTermsConditionItem> loadedTerms = new ArrayList<>();


        public PostClass_Terms(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            // With cancelable off, the back key cannot close the dialog; it stays up until a
            // dismiss call closes it.
            progress.setCancelable(false);
            progress.show();
            // This fresh list is the one the adapter receives in onCreateView; onPostExecute
            // appends the loaded entries to it.
            termsConditionslist=new ArrayList<>();

        }

        protected String doInBackground(String... arg0) {

            // Connectivity is checked before any request. With no active connected network the
            // call is skipped and the task returns "NoInternet".
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(Constant.conditionsUrl)
                            .get()
                            .addHeader("x-api-key",Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    // execute blocks this worker thread until the reply arrives. An IOException,
                    // such as a timeout, ends in null.
                    Response response = client.newCall(request).execute();
                    // The body is read whole and parsed whatever the HTTP status code, so a reply
                    // that is not JSON ends in the JSONException path.
                    String  responseBody=response.body().string();
                    System.out.println("response==============="+responseBody);
                    response.message();
                    System.out.println("======conditionsUrl========="+Constant.conditionsUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // isError chooses the branch. ERROR_TYPE_0 parses the entries,
                        // ERROR_TYPE_1 returns the server's status unchanged, and any other value
                        // falls through to the final null. A missing isError key throws
                        // JSONException, which also ends in null.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            JSONObject jsonObjectResult = jObject.getJSONObject("results");
                            // getJSONArray throws JSONException when a key is missing or is not an
                            // array, so all six of terms1 to terms6 must be present for the load
                            // to succeed.
                            JSONArray jsonArrayTerm1 = jsonObjectResult.getJSONArray("terms1");
                            JSONArray jsonArrayTerm2 = jsonObjectResult.getJSONArray("terms2");
                            JSONArray jsonArrayTerm3 = jsonObjectResult.getJSONArray("terms3");
                            JSONArray jsonArrayTerm4 = jsonObjectResult.getJSONArray("terms4");
                            JSONArray jsonArrayTerm5 = jsonObjectResult.getJSONArray("terms5");
                            JSONArray jsonArrayTerm6 = jsonObjectResult.getJSONArray("terms6");
                            System.out.println("======jsonArrayTerm1=========" + jsonArrayTerm1);
                            // Entries are read into the task's own list terms1 through terms6, each
                            // in array order, and that is the display order. Every element needs
                            // both email_subject and proposal_text, or the whole load ends as null.
                            if (jsonArrayTerm1 != null) {
                                for(int i=0; i < jsonArrayTerm1.length(); i++) {
                                    JSONObject jsonObject= jsonArrayTerm1.getJSONObject(i);
                                    System.out.println("======jsonObject========="+jsonObject);
                                    // Example: if terms1 holds two objects, terms2 holds one and
                                    // the rest are empty, loadedTerms ends with three items, with
                                    // the two from terms1 first.
                                    loadedTerms.add(new BeanTermsConditionItem(jsonObject.getString("email_subject"),jsonObject.getString("proposal_text")));
                                }
                            }
                            if (jsonArrayTerm2 != null) {
                                for(int i=0; i < jsonArrayTerm2.length(); i++) {
                                    JSONObject jsonObject= jsonArrayTerm2.getJSONObject(i);
                                    System.out.println("======jsonObject========="+jsonObject);
                                    loadedTerms.add(new BeanTermsConditionItem(jsonObject.getString("email_subject"),jsonObject.getString("proposal_text")));
                                }
                            }
                            if (jsonArrayTerm3 != null) {
                                for(int i=0; i < jsonArrayTerm3.length(); i++) {
                                    JSONObject jsonObject= jsonArrayTerm3.getJSONObject(i);
                                    System.out.println("======jsonObject========="+jsonObject);
                                    loadedTerms.add(new BeanTermsConditionItem(jsonObject.getString("email_subject"),jsonObject.getString("proposal_text")));
                                }
                            }
                            if (jsonArrayTerm4 != null) {
                                for(int i=0; i < jsonArrayTerm4.length(); i++) {
                                    JSONObject jsonObject= jsonArrayTerm4.getJSONObject(i);
                                    System.out.println("======jsonObject========="+jsonObject);
                                    loadedTerms.add(new BeanTermsConditionItem(jsonObject.getString("email_subject"),jsonObject.getString("proposal_text")));
                                }
                            }
                            if (jsonArrayTerm5 != null) {
                                for(int i=0; i < jsonArrayTerm5.length(); i++) {
                                    JSONObject jsonObject= jsonArrayTerm5.getJSONObject(i);
                                    System.out.println("======jsonObject========="+jsonObject);
                                    loadedTerms.add(new BeanTermsConditionItem(jsonObject.getString("email_subject"),jsonObject.getString("proposal_text")));
                                }
                            }
                            if (jsonArrayTerm6 != null) {
                                for(int i=0; i < jsonArrayTerm6.length(); i++) {
                                    JSONObject jsonObject= jsonArrayTerm6.getJSONObject(i);
                                    System.out.println("======jsonObject========="+jsonObject);
                                    loadedTerms.add(new BeanTermsConditionItem(jsonObject.getString("email_subject"),jsonObject.getString("proposal_text")));
                                }
                            }

                            // The status text goes back to onPostExecute. Only "Success", in any
                            // letter case, adds the entries to the list and refreshes it. Any
                            // other status is shown as a message.
                            return jObject.getString("status");

                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            // This status reaches onPostExecute. Unless it reads "Success" or
                            // "NoInternet", it is shown unchanged in the snackbar.
                            return jObject.getString("status");
                        }

                    } catch (JSONException e) {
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
            // Reached only when isError matches neither constant. onPostExecute treats this null
            // the same as a failed request.
            return null;
        }


        /**
         * Runs on the main thread and maps the result to one of four outcomes: a generic failure,
         * a filled list, an offline notice, or the server's own message.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the fragment is no longer attached, the result is dropped before the dialog, any
            // view or the adapter is touched.
            if (!isAdded()) return;
            progress.dismiss();
            // null stands for network, parsing and unknown isError outcomes alike, so all of them
            // share one generic message.
            if (result == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (result.equalsIgnoreCase("Success")) {
                // Entries are appended rather than replacing the list. Because onPreExecute
                // supplied a fresh empty list, after a single run the list holds exactly the
                // loaded entries.
                termsConditionslist.addAll(loadedTerms);
                // Needed so the RecyclerView, laid out while the list was empty, shows the
                // appended entries.
                termsConditions_item_adapter.notifyDataSetChanged();
            } else if (result.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // Any other status, such as the text of an ERROR_TYPE_1 reply, is shown word for
                // word.
                MainActivity.snakBar(result);
            }
        }

    }





}
