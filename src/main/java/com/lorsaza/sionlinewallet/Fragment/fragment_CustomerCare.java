/*
 * Loads customer-care contact entries, each a "type" and an "email", from customercareUrl and
 * lists them in a vertical RecyclerView. onCreateView starts PostClass_CustomerCare and then binds
 * the adapter to beanCustomerCareItems. The worker thread collects entries into the task's own
 * list, and onPostExecute copies them into the adapter's list and refreshes it, but only when the
 * status is "Success". A null result, no connection, or any other status is reported through
 * MainActivity's snackbar.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Adapter.CusromerCare_item_Adapter;
import com.lorsaza.sionlinewallet.Modal.BeanCustomerCareItem;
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

public class fragment_CustomerCare extends Fragment {

    TextView tvheader;
    ImageView btn_drawer;
    CusromerCare_item_Adapter cusromerCare_item_adapter;
    RecyclerView recyclerviewCare;
    LinearLayoutManager layoutManager;
    /**
     * This is the list the adapter shows; it is changed only on the main thread, in onPreExecute
     * and onPostExecute.
     */
    List<BeanCustomerCareItem> beanCustomerCareItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_care, container, false);
        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        recyclerviewCare = (RecyclerView) view.findViewById(R.id.recyclerviewCare);
        beanCustomerCareItems = new ArrayList<>();
        // execute() runs onPreExecute synchronously on this thread before returning. The list that
        // onPreExecute creates is therefore the one handed to the adapter below, and it is the
        // list onPostExecute fills.
        new PostClass_CustomerCare(getActivity()).execute();

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        recyclerviewCare.setLayoutManager(layoutManager);
        cusromerCare_item_adapter = new CusromerCare_item_Adapter(getContext(), beanCustomerCareItems);
        recyclerviewCare.setAdapter(cusromerCare_item_adapter);
        return view;
    }

    public class PostClass_CustomerCare extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        String jsonreplyMsg;
        /**
         * The list is private to each task and filled only on the worker thread, so the adapter's
         * list is never changed off the main thread.
         */
        List<BeanCustomerCareItem> loadedItems = new ArrayList<>();

        private Context context;

        public PostClass_CustomerCare(Context c) {
            context = c;

        }

        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            beanCustomerCareItems = new ArrayList<>();
        }

        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    // A GET with no body. The header "x-api-key" carries Constant.X_Api_key.
                    Request request = new Request.Builder()
                            .url(Constant.customercareUrl)
                            .get()
                            .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();

                    System.out.println("response===============" + responseBody);
                    response.message();


                    System.out.println(getClass().getCanonicalName() + "=Url====" + Constant.customercareUrl);

                    try {
                        jObject = new JSONObject(responseBody);
                        String isError = jObject.getString("isError");
                        // Each entry must have both "type" and "email". If, say, the third entry
                        // lacks "email", the JSONException makes the result null. The first two
                        // entries stay in loadedItems but are never shown, because only "Success"
                        // copies them over.
                        if (isError.equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            JSONArray jsonArrayresults = jObject.getJSONArray("results");
                            System.out.println("======jsonArrayresults=========" + jsonArrayresults);
                            if (jsonArrayresults != null) {
                                for (int i = 0; i < jsonArrayresults.length(); i++) {
                                    JSONObject jsonObject = jsonArrayresults.getJSONObject(i);
                                    System.out.println("======jsonObject=========" + jsonObject);
                                    // Items are read on the worker thread into the task's own
                                    // list. onPostExecute hands them to the adapter's list.
                                    loadedItems.add(new BeanCustomerCareItem(jsonObject.getString("type"), jsonObject.getString("email")));
                                }
                            }
                            return jObject.getString("status");
                        } else if (isError.equals(Constant.ERROR_TYPE_1)) {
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

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skipped once the fragment is detached, so adapter and views are not touched after
            // the fragment has gone.
            if (!isAdded()) return;
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else {
                if (s.equalsIgnoreCase("Success")) {
                    // addAll appends to the list the adapter holds, and notifyDataSetChanged
                    // redraws every row. Both run on the main thread, after the worker has
                    // finished with loadedItems.
                    beanCustomerCareItems.addAll(loadedItems);
                    cusromerCare_item_adapter.notifyDataSetChanged();
                } else if (s.equals("NoInternet")) {
                    MainActivity.snakBar("Please Check Internet Connection");
                } else {
                    // Any status other than "Success" or "NoInternet" is shown as it stands.
                    MainActivity.snakBar(s);
                }
            }
        }
    }

}
