/*
 * Lets the user pick a start and an end date, posts them as a form to a server endpoint, and lists
 * the returned records in a RecyclerView. Both date labels share one DatePickerDialog listener,
 * and the date field records which label opened the dialog so the listener knows whether to fill
 * StartDate or EndDate. The search button starts the inner AsyncTask only when both labels have
 * left their placeholder text and a LoggedIn preference exists. The task parses rows into its own
 * temporary list off the main thread, then copies them into the shared transactionlist in
 * onPostExecute and refreshes the adapter.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Adapter.TransactionReport_item_Adapter;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanTransatctioReportItem;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_TransactionReport extends Fragment {


    TextView tvheader;
    ImageView btn_drawer;
    TextView tvStartDate, tvEnddate;
    /**
     * StartDate and EndDate hold the year-month-day strings sent to the server; they stay null
     * until the picker listener sets them.
     */
    String StartDate, EndDate;
    Button btn_search;
    RecyclerView recyclerviewTransaction;
    TransactionReport_item_Adapter transactionReport_item_adapter;
    /**
     * This is the same list instance handed to the adapter below; the task changes it in place
     * rather than replacing it.
     */
    List<BeanTransatctioReportItem> transactionlist;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_report, container, false);
        tvheader = (TextView) view.findViewById(R.id.tvheader);
        tvStartDate = (TextView) view.findViewById(R.id.tvfromdate);
        tvEnddate = (TextView) view.findViewById(R.id.tvTodate);

        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        btn_search = (Button) view.findViewById(R.id.btn_search);

        recyclerviewTransaction = (RecyclerView) view.findViewById(R.id.recyclerviewTransaction);

        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The picker listener replaces these labels with "From - ..." and "To - ...", so a
                // label that still equals its placeholder means that date was never picked.
                if (tvStartDate.getText().toString().equals("Start date")) {
                    Toast.makeText(getContext(), "please select start date", Toast.LENGTH_SHORT).show();
                } else if (tvEnddate.getText().toString().equals("End date")) {
                    Toast.makeText(getContext(), "please select end date", Toast.LENGTH_SHORT).show();
                } else {

                    // Any stored LoggedIn value counts as logged in; only a null lookup sends the
                    // user to Constant.login.
                    if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
                        new PostClass_TransactionReport(getActivity()).execute();
                    } else {
                        Constant.login(getContext());
                    }
                }

            }
        });

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // date must be set before showDialog, because the shared listener reads it when
                // the user confirms a date.
                date = "startdate";
                showDialog();

            }
        });
        tvEnddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = "enddate";
                showDialog();

            }
        });


        transactionlist = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerviewTransaction.setLayoutManager(layoutManager);
        transactionReport_item_adapter = new TransactionReport_item_Adapter(getContext(), transactionlist);
        recyclerviewTransaction.setAdapter(transactionReport_item_adapter);

        return view;
    }

    /**
     * date holds "startdate" or "enddate"; onDateSet treats anything other than "startdate" as the
     * end date.
     */
    String date;

    private void showDialog() {

        // The dialog opens on today's date in the device's default time zone.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog datePicker = new DatePickerDialog(getActivity(), datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Not cancelable, so Back or a tap outside won't close it; the dialog's own buttons still
        // do.
        datePicker.setCancelable(false);
        datePicker.setTitle("Select the date");
        datePicker.show();

    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            String year1 = String.valueOf(selectedYear);
            // Calendar months are zero-based, so index 0 becomes "1". Nothing is zero-padded, so
            // month index 2 with day 5 gives "-3-5" at the end of the server string.
            String month1 = String.valueOf(selectedMonth + 1);
            String day1 = String.valueOf(selectedDay);

            if (date.equals("startdate")) {

                // The server string is ordered year-month-day, while the label shows
                // day-month-year.
                StartDate = year1 + "-" + month1 + "-" + day1;
                tvStartDate.setText("From - " + day1 + "-" + month1 + "-" + year1);
            } else {
                EndDate = year1 + "-" + month1 + "-" + day1;
                tvEnddate.setText("To - " + day1 + "-" + month1 + "-" + year1);
            }

        }
    };


    /**
     * setStatusBarColor and Drawable.setTint both need API 21, which the annotation records.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();

        // theme_color must parse as a base-10 int holding the colour; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if (StorePrefs.getDefaults("theme_color", getActivity()) != null) {
            String ThemeColor = StorePrefs.getDefaults("theme_color", getActivity());
            getActivity().getWindow().setStatusBarColor(Integer.parseInt(ThemeColor));

            Drawable drawable = getResources().getDrawable(R.drawable.button_background_blue);
            drawable.setTint(Integer.parseInt(ThemeColor));

            drawable = getResources().getDrawable(R.drawable.header_shadow);
            drawable.setTint(Integer.parseInt(ThemeColor));

        }
    }

    /**
     * This task is non-static, so it reads StartDate and EndDate from the fragment and, when
     * finished, writes transactionlist and the adapter. Its String result drives onPostExecute:
     * null for any failure, "NoInternet", or the server's status field.
     */
    public class PostClass_TransactionReport extends AsyncTask<String, Void, String> {

        private Context context;
        ProgressDialog progress;
        String jsonreplyMsg;
        JSONObject jObject;
        /**
         * Rows are gathered here first, so the list the adapter shows is touched only on the main
         * thread in onPostExecute.
         */
        List<BeanTransatctioReportItem> tempTransactionReportItems;


        public PostClass_TransactionReport(Context c) {
            context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            // A fresh list is made on each run; onPreExecute runs on the main thread before
            // doInBackground.
            tempTransactionReportItems = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Without an active, connected network no request is made and "NoInternet" is
            // returned.
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);

                    System.out.println("StartDate============" + StartDate);
                    System.out.println("EndDate=============" + EndDate);
                    System.out.println("id===============" + id);

                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    // Both dates are set by now, because the search button requires both labels to
                    // have changed.
                    RequestBody body = new FormBody.Builder()
                            .add("startDate", StartDate)
                            .add("endDate", EndDate)
                            .build();
                    // Authentication goes in headers: the stored token as Authorization, the
                    // stored member id as MemberId, plus the two Constant API values.
                    Request request = new Request.Builder()
                            .url(Constant.rechargehistoryUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    // execute() blocks until the response arrives, which works here because
                    // doInBackground runs on a worker thread; network failures arrive as the
                    // IOException caught below.
                    Response response = client.newCall(request).execute();
                    // body().string() reads the whole response into memory, and the body can be
                    // read only once.
                    String jsonData = response.body().string();
                    System.out.println("response===============" + jsonData);

                    String Jmessage = response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.transactionsUrl);

                    try {
                        jObject = new JSONObject(jsonData);

                        // When isError matches ERROR_TYPE_0, rows are parsed only if message is
                        // exactly "Records Found". Any other message returns status with the
                        // temporary list still empty.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("message");
                            if (jsonreplyMsg.equals("Records Found")) {

                                JSONObject jsonObjectResult = jObject.getJSONObject("results");
                                System.out.println("jsonObjectResult===============" + jsonObjectResult);
                                // results is a JSON object whose values are the records; the keys
                                // themselves are only used to look the records up.
                                Iterator<String> keyItr = jsonObjectResult.keys();

                                while (keyItr.hasNext()) {
                                    String key = keyItr.next();
                                    System.out.println("key===============" + key);

                                    JSONObject jsonObjectData = jsonObjectResult.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectData);

                                    // getString throws JSONException if any of these thirteen
                                    // fields is missing. The whole parse is then abandoned, and
                                    // the catch below leaves the method returning null.
                                    tempTransactionReportItems.add(new BeanTransatctioReportItem(
                                            jsonObjectData.getString("operator_name"),
                                            jsonObjectData.getString("mobile_number"),
                                            jsonObjectData.getString("amount"),
                                            jsonObjectData.getString("refnumber"),
                                            jsonObjectData.getString("status"),
                                            jsonObjectData.getString("type"),
                                            jsonObjectData.getString("recharge_type"),
                                            jsonObjectData.getString("retresponse"),
                                            jsonObjectData.getString("recharge_id"),
                                            jsonObjectData.getString("common_date"),
                                            jsonObjectData.getString("day"),
                                            jsonObjectData.getString("month"),
                                            jsonObjectData.getString("year")
                                    ));

                                }
                                return jObject.getString("status");

                            } else
                                return jObject.getString("status");

                        }

                        // The error branch keeps message so onPostExecute can show it or check it
                        // for session expiry.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            jsonreplyMsg = jObject.getString("message");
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

            // This is reached after a JSON or IO failure, or when isError matches neither
            // constant; null makes onPostExecute show the server-not-responding snackbar.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed on every outcome, including after a catch block has already
            // dismissed it.
            progress.dismiss();

            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
                return;
            } else if (s.equalsIgnoreCase("Success")) {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                // clear then addAll keeps the list instance the adapter holds; a search that
                // doesn't succeed leaves the previous results on screen.
                transactionlist.clear();
                transactionlist.addAll(tempTransactionReportItems);
            } else if (s.equals("NoInternet")) {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            } else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            } else {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            }

            // This runs for every non-null result, so error branches also re-bind the current
            // list.
            transactionReport_item_adapter.updateData(transactionlist);
            transactionReport_item_adapter.notifyDataSetChanged();

        }
    }


}
