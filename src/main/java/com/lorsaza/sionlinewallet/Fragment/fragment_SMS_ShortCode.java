/*
 * Shows operator SMS short codes in one list with three tabs: prepaid, DTH and data card. When the
 * view is created, the fragment starts a background task that fetches all codes in one GET request
 * and parses them into three per-category lists. On success the task selects the prepaid tab. Each
 * tab handler clears the shared list the adapter is bound to, copies the matching category list
 * into it, restyles the three tab labels and tells the adapter to redraw. The category lists are
 * created in the task's onPreExecute, which runs inside execute() during onCreateView, so they
 * exist before any tab can be clicked but stay empty until the fetch finishes.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import com.lorsaza.sionlinewallet.Adapter.SMS_ShortCodes_item_Adapter;
import com.lorsaza.sionlinewallet.Modal.BeanSmsCodeItem;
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
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class fragment_SMS_ShortCode extends Fragment implements View.OnClickListener {
    /**
     * Tab labels; the selected tab gets black text and the other two gray.
     */
    TextView tv_Datacard,tv_PrepaidOperator,tv_DthOperator;
    TextView tvheader;
    ImageView btn_drawer;
    RecyclerView recyclerviewOperator;
    LinearLayoutManager layoutManager;
    SMS_ShortCodes_item_Adapter sms_shortCodes_item_adapter;
    /**
     * The single list instance handed to the adapter; tab handlers change its contents in place
     * instead of assigning a new list, so the adapter keeps seeing the current data.
     */
    List<BeanSmsCodeItem> beanSmsCodeItems;
    /**
     * Per-category results, rebuilt by each run of the fetch task and copied into the shared list
     * when their tab is chosen.
     */
    List<BeanSmsCodeItem> prepaidlist;
    List<BeanSmsCodeItem> dthlist;
    List<BeanSmsCodeItem> dataCardlist;
    public fragment_SMS_ShortCode() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sms_short_code, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        tv_PrepaidOperator = (TextView) view.findViewById(R.id.tv_PrepaidOperator);
        tv_Datacard = (TextView) view.findViewById(R.id.tv_Datacard);
        tv_DthOperator = (TextView) view.findViewById(R.id.tv_DthOperator);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        recyclerviewOperator = (RecyclerView) view.findViewById(R.id.recyclerviewOperator);

        // All three tabs share this fragment's onClick, which dispatches by view id.
        tv_PrepaidOperator.setOnClickListener(this);
        tv_DthOperator.setOnClickListener(this);
        tv_Datacard.setOnClickListener(this);

        // Prepaid appears selected before any data arrives, matching the tab that PrepaidOperator
        // selects after a successful fetch.
        tv_PrepaidOperator.setSelected(true);
        tv_PrepaidOperator.setTextColor(Color.BLACK);

        // Must exist before the adapter is built below, because the adapter is given this exact
        // instance.
        beanSmsCodeItems=new ArrayList<>();


        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer through the layout held statically on MainActivity.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // Started before the adapter is attached, which works because onPostExecute is posted to
        // the main thread and so runs only after onCreateView has returned.
        new PostClass_ShortSMSCode(getActivity()).execute();

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewOperator.setLayoutManager(layoutManager);
        sms_shortCodes_item_adapter = new SMS_ShortCodes_item_Adapter(getActivity(), beanSmsCodeItems);
        recyclerviewOperator.setAdapter(sms_shortCodes_item_adapter);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_PrepaidOperator:
                PrepaidOperator();
                break;
            case R.id.tv_DthOperator:
                DTHOperator();
                break;
            case R.id.tv_Datacard:
                Datacard();
                break;
        }
    }

    /**
     * Shows prepaid codes; called from a tab click and from onPostExecute after a successful
     * fetch.
     */
    private void PrepaidOperator() {

        // invalidate only requests a redraw; it is notifyDataSetChanged at the end that makes the
        // adapter rebind rows from the refilled list.
        recyclerviewOperator.invalidate();
        beanSmsCodeItems.clear();
        tv_PrepaidOperator.setSelected(true);
        tv_DthOperator.setSelected(false);
        tv_Datacard.setSelected(false);
        tv_PrepaidOperator.setTextColor(Color.BLACK);
        tv_DthOperator.setTextColor(Color.GRAY);
        tv_Datacard.setTextColor(Color.GRAY);

        beanSmsCodeItems.addAll(prepaidlist);
        sms_shortCodes_item_adapter.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    private void DTHOperator() {
        recyclerviewOperator.invalidate();
        beanSmsCodeItems.clear();
        tv_PrepaidOperator.setSelected(false);
        tv_DthOperator.setSelected(true);
        tv_Datacard.setSelected(false);

        tv_PrepaidOperator.setTextColor(Color.GRAY);
        tv_DthOperator.setTextColor(Color.BLACK);
        tv_Datacard.setTextColor(Color.GRAY);

        beanSmsCodeItems.addAll(dthlist);
        sms_shortCodes_item_adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as the other two tab handlers, but selecting the data card tab and its list.
     */
    private void Datacard() {
        recyclerviewOperator.invalidate();
        beanSmsCodeItems.clear();
        tv_PrepaidOperator.setSelected(false);
        tv_DthOperator.setSelected(false);
        tv_Datacard.setSelected(true);

        tv_PrepaidOperator.setTextColor(Color.GRAY);
        tv_DthOperator.setTextColor(Color.GRAY);
        tv_Datacard.setTextColor(Color.BLACK);

        beanSmsCodeItems.addAll(dataCardlist);
        sms_shortCodes_item_adapter.notifyDataSetChanged();
    }

    /**
     * Fetches and parses the short codes. It returns null on a network or parse failure or an
     * unrecognised isError, "NoInternet" when offline, and otherwise the server's status text.
     */
    class PostClass_ShortSMSCode extends AsyncTask<String,Void,String> {


        private Context context;
        ProgressDialog progress;
        JSONObject jObject;
        String jsonreplyMsg;

        /**
         * The context is used both for the progress dialog and for looking up the connectivity
         * service.
         */
        public PostClass_ShortSMSCode(Context c)
        {
            context = c;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the screen stays blocked until it is dismissed.
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");

            progress.setCancelable(false);
            progress.show();

            // Fresh lists on every run, so running the task again does not append duplicates to
            // earlier results.
            prepaidlist=new ArrayList<>();
            dthlist=new ArrayList<>();
            dataCardlist=new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Connectivity is checked first; with no connected network the task returns
            // "NoInternet" without making a request.
            ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                String responseString = null;
                try {
                    OkHttpClient client = new OkHttpClient();

                    // Plain GET with the API key header and a no-cache header.
                    Request request = new Request.Builder()
                            .url(Constant.shortcodesUrl)
                            .get()
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    // The whole body is read as a string; a non-JSON body makes the JSONObject
                    // constructor throw JSONException, which ends in a null result.
                    responseString = response.body().string();
                    System.out.println("response===============" + responseString);
                    response.message();

                    System.out.println("======shortcodesUrl========="+Constant.shortcodesUrl);
                    jObject = new JSONObject(responseString);
                    // isError is compared as a string to the two constants; any third value skips
                    // both branches and reaches the final return null.
                    if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0))
                    {
                        jsonreplyMsg=jObject.getString("status");
                        // getJSONArray throws if any of the three keys is missing, so a response
                        // lacking one category is treated as a failure. The lists parsed before
                        // the throw keep their entries.
                        JSONObject data = jObject.getJSONObject("results");

                        JSONArray jsonArrayPrepaid=data.getJSONArray("Prepaid");
                        JSONArray jsonArrayDth=data.getJSONArray("DTH");
                        JSONArray jsonArrayDataCard=data.getJSONArray("DataCard");
                        System.out.println("==jsonArrayPrepaid===="+jsonArrayPrepaid);
                        System.out.println("==jsonArrayDth========"+jsonArrayDth);
                        System.out.println("==jsonArrayDataCard==="+jsonArrayDataCard);
                        if (jsonArrayPrepaid!=null)
                        {
                            for (int i=0;i<jsonArrayPrepaid.length();i++)
                            {
                                JSONObject jsonObject=jsonArrayPrepaid.getJSONObject(i);
                                System.out.println("==jsonObject===="+"Prepaid==="+jsonObject);
                                // Every entry must carry Operator, long_code, short_code and Type,
                                // or getString throws. For example, a Prepaid array of two entries
                                // and an empty DTH array leave prepaidlist with 2 items and
                                // dthlist with 0.
                                prepaidlist.add(new BeanSmsCodeItem(jsonObject.getString("Operator"),jsonObject.getString("long_code"),
                                        jsonObject.getString("short_code"),jsonObject.getString("Type")));
                            }
                        }
                        if (jsonArrayDth!=null)
                        {
                            for (int i=0;i<jsonArrayDth.length();i++)
                            {
                                JSONObject jsonObject=jsonArrayDth.getJSONObject(i);
                                System.out.println("==jsonObject==DTH==="+jsonObject);
                                dthlist.add(new BeanSmsCodeItem(jsonObject.getString("Operator"),jsonObject.getString("long_code"), jsonObject.getString("short_code"),jsonObject.getString("Type")));
                            }
                        }
                        if (jsonArrayDataCard!=null)
                        {
                            for (int i=0;i<jsonArrayDataCard.length();i++)
                            {
                                JSONObject jsonObject=jsonArrayDataCard.getJSONObject(i);
                                System.out.println("==jsonObject===Datacard=="+jsonObject);
                                dataCardlist.add(new BeanSmsCodeItem(jsonObject.getString("Operator"),jsonObject.getString("long_code"), jsonObject.getString("short_code"),jsonObject.getString("Type")));
                            }
                        }
                        // This status is matched case-insensitively against "Success" in
                        // onPostExecute; any other text is shown to the user as is.
                        return jObject.getString("status");
                    }
                    else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1))
                    {
                        // The server's status text for an error response is returned as the
                        // message the user will see.
                        return jObject.getString("status");
                    }

                } catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                } catch (JSONException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // Reached after a caught IOException or JSONException, or when isError matches
                // neither constant.
                return null;
            }
            else
            {
                return "NoInternet";
            }
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Returns early, before touching the dialog or any views, when the fragment is no
            // longer attached.
            if (!isAdded()) return;
            progress.dismiss();
            // Maps the result: null shows a server message, "Success" fills the list, "NoInternet"
            // asks the user to check the connection, and any other string is displayed directly.
            if (s==null)
            {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else if (s.equalsIgnoreCase("Success"))
            {
                // Fills the shared list with the prepaid codes and marks the prepaid tab selected.
                PrepaidOperator();
            }
            else if (s.equals("NoInternet"))
            {
                MainActivity.snakBar("Please Check Internet Connection");
            }
            else
            {
                MainActivity.snakBar(s);
            }
        }
    }

}
