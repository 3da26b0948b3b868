/*
 * Shows commission margins per operator in three tabs: prepaid, DTH and data card. onCreateView
 * wires the tab views, starts a background task and attaches an adapter to the shared list
 * beanPlanstems, which is empty at first. The task fetches JSON over HTTP with an API key header
 * and fills three per-category lists. On success it fills the visible list through the prepaid tab
 * handler. Each tab click then copies its category list into that same shared list and refreshes
 * the adapter.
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
import com.lorsaza.sionlinewallet.Adapter.ViewMargin_item_Adapter;
import com.lorsaza.sionlinewallet.Modal.BeanPlanstem;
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
 * The fragment is its own click listener for the three tab views; the drawer button gets a
 * separate anonymous listener.
 */
public class fragment_ViewMargin extends Fragment implements View.OnClickListener{
    TextView tvheader,tvNote,tv_PrepaidOperator,tv_Datacard,tv_DthOperator;
    ImageView btn_drawer;
    RecyclerView recyclerviewMargin;
    LinearLayoutManager layoutManager;
    /**
     * The one list instance the adapter holds. The tab methods clear and refill it in place, so
     * the adapter always reads this same object.
     */
    List<BeanPlanstem>beanPlanstems;
    /**
     * The three category lists are created in the task's onPreExecute and filled in its
     * doInBackground. A tab method only has data to copy once the task has finished parsing.
     */
    List<BeanPlanstem>prepaidlist;
    List<BeanPlanstem>dthlist;
    List<BeanPlanstem>dataCardlist;
   ViewMargin_item_Adapter viewMargin_item_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_view_margin, container, false);
        tvheader=(TextView)view.findViewById(R.id.tvheader);
        tvNote=(TextView)view.findViewById(R.id.tv_note);
        tv_PrepaidOperator=(TextView)view.findViewById(R.id.tv_PrepaidOperator);
        tv_Datacard=(TextView)view.findViewById(R.id.tv_Datacard);
        tv_DthOperator=(TextView)view.findViewById(R.id.tv_DthOperator);
        btn_drawer=(ImageView)view.findViewById(R.id.btn_drawer);
        recyclerviewMargin=(RecyclerView)view.findViewById(R.id.recyclerviewMargin);
        tv_PrepaidOperator.setOnClickListener(this);
        tv_DthOperator.setOnClickListener(this);
        tv_Datacard.setOnClickListener(this);
        // Prepaid starts selected, which matches the tab the task displays when loading succeeds.
        tv_PrepaidOperator.setSelected(true);
        tv_PrepaidOperator.setTextColor(Color.BLACK);

        beanPlanstems=new ArrayList<>();
        tvNote.setText("Note :\n1- Margins are subject to change without prior notice\n\n2- Below margins are total revenue margin shared by sionline including Distributor & Retailer");
        // AsyncTask.execute runs onPreExecute at once on the main thread, so the category lists
        // exist before this method returns. The adapter set below starts empty and is filled only
        // in onPostExecute.
        new PostClass_ShortSMSCode(getActivity()).execute();

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer layout is reached through a static field on MainActivity, so that
                // activity must have set it before this tap.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerviewMargin.setLayoutManager(layoutManager);
        // The adapter gets beanPlanstems itself, which is why the tab methods mutate that list
        // instead of assigning a new one.
        viewMargin_item_adapter=new ViewMargin_item_Adapter(getContext(),beanPlanstems);
        recyclerviewMargin.setAdapter(viewMargin_item_adapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the three tab ids are handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()){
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
     * Each tab method marks one tab selected in black and the other two gray, then replaces the
     * shared list's contents. For example, with three prepaid and five DTH entries shown after
     * prepaid, clicking DTH clears three rows, adds five, and notifyDataSetChanged redraws five
     * rows.
     */
    private void PrepaidOperator(){
        tv_PrepaidOperator.setSelected(true);
        tv_DthOperator.setSelected(false);
        tv_Datacard.setSelected(false);
        tv_PrepaidOperator.setTextColor(Color.BLACK);
        tv_DthOperator.setTextColor(Color.GRAY);
        tv_Datacard.setTextColor(Color.GRAY);
        recyclerviewMargin.invalidate();
        beanPlanstems.clear();
        beanPlanstems.addAll(prepaidlist);
        viewMargin_item_adapter.notifyDataSetChanged();
    }
    /**
     * Same pattern as PrepaidOperator, but it selects DTH and copies dthlist.
     */
    @SuppressLint("ResourceAsColor")
    private void DTHOperator(){
        tv_PrepaidOperator.setSelected(false);
        tv_DthOperator.setSelected(true);
        tv_Datacard.setSelected(false);
        tv_PrepaidOperator.setTextColor(Color.GRAY);
        tv_DthOperator.setTextColor(Color.BLACK);
        tv_Datacard.setTextColor(Color.GRAY);
        recyclerviewMargin.invalidate();
        beanPlanstems.clear();
        beanPlanstems.addAll(dthlist);
        viewMargin_item_adapter.notifyDataSetChanged();
    }
    private void Datacard(){
        tv_PrepaidOperator.setSelected(false);
        tv_DthOperator.setSelected(false);
        tv_Datacard.setSelected(true);
        tv_PrepaidOperator.setTextColor(Color.GRAY);
        tv_DthOperator.setTextColor(Color.GRAY);
        tv_Datacard.setTextColor(Color.BLACK);
        recyclerviewMargin.invalidate();
        beanPlanstems.clear();
        beanPlanstems.addAll(dataCardlist);
        viewMargin_item_adapter.notifyDataSetChanged();
    }


    /**
     * Returns one of "Success", "NoInternet", "Fail" or null to onPostExecute, which turns each
     * into either the prepaid view or a snackbar message.
     */
    class PostClass_ShortSMSCode extends AsyncTask<String, Void, String> {
        private Context context;
        ProgressDialog progress;
        String jsonreplyMsg;
        JSONObject jObject;
        public PostClass_ShortSMSCode(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {

             // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
             // dismisses it.
             progress = new ProgressDialog(this.context);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
            // New lists on each run keep a repeated execution from appending to earlier results.
            prepaidlist=new ArrayList<>();
            dthlist=new ArrayList<>();
            dataCardlist=new ArrayList<>();
        }
        @Override
        protected String doInBackground(String... arg0) {
            // With no active connected network, the method returns "NoInternet" and makes no
            // request.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    // This is a plain GET. The endpoint and API key come from Constant, and the
                    // no-cache header asks intermediaries not to serve a stored copy.
                    Request request = new Request.Builder()
                            .url(Constant.ViewPlansUrl)
                            .get()
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = client.newCall(request).execute();
                    // The body can be read only once, so it is kept in responseBody for both logging
                    // and parsing.
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println("======ViewPlansUrl=========" + Constant.ViewPlansUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // getJSONArray throws JSONException when "data" is absent or is not an
                        // array. That exception is caught below and becomes a null result.
                        JSONArray jsonArrayData = jObject.getJSONArray("data");
                        JSONArray jsonArrayPrepaid;
                        JSONArray jsonArrayDth;
                        JSONArray jsonArrayDataCard;
                        if (jsonArrayData != null) {
                            System.out.println("======jsonArrayData=========" + jsonArrayData);
                            // Only the first entry of "data" is read; an empty array counts as no response
                            if (jsonArrayData.length() > 0) {
                                jsonreplyMsg = "Success";
                                JSONObject jsonObjectData = jsonArrayData.getJSONObject(0);
                                // All three category arrays are read before any loop runs. If one
                                // key is missing, the exception fires before any list is filled.
                                jsonArrayPrepaid = jsonObjectData.getJSONArray("prepaid");
                                jsonArrayDth = jsonObjectData.getJSONArray("dth");
                                jsonArrayDataCard = jsonObjectData.getJSONArray("datacard");
                                System.out.println("======jsonArrayPrepaid=========" + jsonArrayPrepaid);
                                System.out.println("======jsonArrayDth=========" + jsonArrayDth);
                                System.out.println("======jsonArrayDataCard=========" + jsonArrayDataCard);

                                if (jsonArrayPrepaid != null) {
                                    for (int j = 0; j < jsonArrayPrepaid.length(); j++) {
                                        JSONObject jsonObject = jsonArrayPrepaid.getJSONObject(j);

                                        System.out.println("======jsonObject====Prepaid=====" + jsonObject);
                                        // Each entry becomes one BeanPlanstem built from the
                                        // operator_name and comission strings. The key spelling
                                        // must match the response exactly, or getString throws.
                                        prepaidlist.add(new BeanPlanstem(
                                                jsonObject.getString("operator_name"),
                                                jsonObject.getString("comission")));
                                    }
                                }
                                if (jsonArrayDth != null) {
                                    for (int k = 0; k < jsonArrayDth.length(); k++) {
                                        JSONObject jsonObject = jsonArrayDth.getJSONObject(k);
                                        System.out.println("======jsonObject==DTH=======" + jsonObject);
                                        dthlist.add(new BeanPlanstem(
                                                jsonObject.getString("operator_name"),
                                                jsonObject.getString("comission")));

                                    }
                                }
                                if (jsonArrayDataCard != null) {
                                    for (int k = 0; k < jsonArrayDataCard.length(); k++) {
                                        JSONObject jsonObject = jsonArrayDataCard.getJSONObject(k);
                                        System.out.println("======jsonObject===Datacard======" + jsonObject);
                                        dataCardlist.add(new BeanPlanstem(
                                                jsonObject.getString("operator_name"),
                                                jsonObject.getString("comission")));
                                    }
                                }
                                // "Success" is returned only after all three arrays are fully
                                // read.
                                return "Success";
                            }
                            // An empty "data" array returns null and leaves all three lists empty.
                            return null;
                        } else {

                            return "Fail";
                        }

                    } catch (JSONException e) {
                        // A parse failure yields null, which onPostExecute reports as the server
                        // not responding.
                        progress.dismiss();
                        e.printStackTrace();
                        return null;
                    }

                } catch (IOException e) {
                    // Network or read failures from execute() or string() are also folded into
                    // null.
                    progress.dismiss();
                    e.printStackTrace();
                    return null;
                }


            } else {

                // This result string is matched exactly in onPostExecute.
                return "NoInternet";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed here whatever the result, so the screen is unblocked after
            // every outcome.
            progress.dismiss();
            // null covers three cases: an empty data array, a JSON error and an IO error.
            if(result==null){
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else if(result.equalsIgnoreCase("Success")){
                // Displays the loaded data by copying prepaidlist into the adapter's list and
                // selecting the prepaid tab.
                PrepaidOperator();


            }
            else if(result.equals("NoInternet")){
                MainActivity.snakBar("Please Check Internet Connection");

            }
            else {
                // Any other result, such as "Fail", is shown to the user as it is.
                MainActivity.snakBar(result);
            }
        }
    }
    }
