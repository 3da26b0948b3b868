/*
 * Lets a logged-in user pick a start and end date and loads the account ledger between them into a
 * RecyclerView. The two date labels share one picker, and the date field routes each pick; every
 * choice is stored both as a year-month-day request value and as display text. The search button
 * checks that both labels have left their placeholder text and that a login flag exists, then runs
 * PostClass_Transaction. That task posts the dates with stored credentials, builds ledger items
 * from the reply in a temporary list, and in onPostExecute copies them into the list the adapter
 * already holds. Failure replies appear as toasts, and a session-expired message also starts a
 * logout.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Adapter.Ledger_item_Adapter;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanAccountLedgerItem;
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

public class fragment_Account_Statement extends Fragment {
    TextView tvheader,tvStartDate,tvEnddate;
    ImageView btn_drawer;
    Button btn_search;
    RecyclerView recyclerviewAccountStatement;
    List<BeanAccountLedgerItem> ledgerlist;
    Ledger_item_Adapter ledger_item_adapter;
    /**
     * Set to startdate or enddate by the label that was tapped, and read only when the picker
     * reports a date, so it decides which label and value that date fills.
     */
    String date;
    /**
     * Request values in year-month-day form; each stays null until the matching date is picked.
     */
    String StartDate,EndDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_account_statement,container,false);
        tvheader   = (TextView) view.findViewById(R.id.tvheader);
        tvStartDate   = (TextView) view.findViewById(R.id.tvfromdate);
        tvEnddate   = (TextView) view.findViewById(R.id.tvTodate);
        btn_drawer = (ImageView)view.findViewById(R.id.btn_drawer);
        btn_search=(Button)view.findViewById(R.id.btn_search);
        recyclerviewAccountStatement   = (RecyclerView) view.findViewById(R.id.recyclerviewAccountStatement);


        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels leave their placeholder text only inside onDateSet, which sets
                // StartDate or EndDate at the same moment, so passing both checks means both
                // request values are set. This relies on the layout starting the labels with
                // exactly these strings.
                if (tvStartDate.getText().toString().equals("Start date")) {
                    Toast.makeText(getContext(), "please select start date", Toast.LENGTH_SHORT).show();
                } else if (tvEnddate.getText().toString().equals("End date")){
                    Toast.makeText(getContext(), "please select end date", Toast.LENGTH_SHORT).show();


                } else {
                    // Any stored LoggedIn value counts as logged in; when it is missing,
                    // Constant.login is called instead of making the request.
                    if (StorePrefs.getDefaults("LoggedIn", (getContext())) != null) {
                        new PostClass_Transaction(getActivity()).execute();

                    } else {
                        Constant.login(getContext());

                    }
                }
            }
        });

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                date="startdate";
                showDialog();
            }
        });

        tvEnddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                date="enddate";
                showDialog();
            }
        });

        // The adapter is built on ledgerlist, and later loads change that same list in place
        // rather than replacing it.
        ledgerlist=new ArrayList<>();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        recyclerviewAccountStatement.setLayoutManager(layoutManager);
        ledger_item_adapter=new Ledger_item_Adapter(getContext(),ledgerlist);
        recyclerviewAccountStatement.setAdapter(ledger_item_adapter);

        return view;
    }

    //Start Date Picker Dialog
    private void showDialog() {
        // The picker opens on today's date in the device's default time zone each time, not on an
        // earlier pick.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        DatePickerDialog datePicker ;
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                String year1 = String.valueOf(selectedYear);
                // DatePicker months count from zero, hence the +1, and nothing is zero-padded:
                // selectedMonth 2 and selectedDay 5 give month1 3 and day1 5, so the request value
                // ends in -3-5.
                String month1 = String.valueOf(selectedMonth+1);
                String day1 = String.valueOf(selectedDay);

                //Set the Start Date
                if (date.equals("startdate"))
                {
                    StartDate=year1+"-"+month1+"-"+day1;
                    // The label shows the same parts in day-month-year order after a From prefix,
                    // so it no longer equals the placeholder that the search button checks.
                    tvStartDate.setText("From"+" "+"-"+" "+day1 + "-" + month1 + "-" + year1);

                }
                else {
                    EndDate=year1+"-"+month1+"-"+day1;
                    tvEnddate.setText("To"+" "+"-"+" "+day1 + "-" + month1 + "-" + year1);

                }

            }
        };
        datePicker = new DatePickerDialog(getActivity(), datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));

        // The back key and outside taps do not close the picker; only the dialog's own buttons do.
        datePicker.setCancelable(false);
        datePicker.setTitle("Select the date");
        datePicker.show();
    }
    /**
     * Its String result follows the convention checked in onPostExecute: null for a failed request
     * or unreadable reply, NoInternet when offline, and otherwise the server status. The server
     * message is kept in jsonreplyMsg.
     */
    public class PostClass_Transaction extends AsyncTask<String, Void, String> {

        JSONObject jObject;
        String jsonreplyMsg;
        private Context context;
        ProgressDialog progress;
        List<BeanAccountLedgerItem> tempBeanAccountLedgerItems;
        public PostClass_Transaction(Context c){
            this.context=c;
        }

        @Override
        protected void onPreExecute() {           //This method is execute first ( Starting point
            progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();

            // Rows are collected in this list on the background thread and copied into
            // ledgerlist only in onPostExecute, so the list the adapter holds is not changed
            // off the UI thread.
            tempBeanAccountLedgerItems=new ArrayList<>();



        }

        @Override
        protected String doInBackground(String... params)
        {           //This method is execute Secondly after onPreExecute()

            // Check Internet connection
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();

            //Internet connection checked

            if (isConnected)
            {
                try {

                    // The member id and token saved at login go into the MemberId and
                    // Authorization headers below.
                    String id=StorePrefs.getDefaults("id",context);
                    String token=StorePrefs.getDefaults("token",context);
                    System.out.println("StartDate============"+StartDate);
                    System.out.println("EndDate============="+EndDate);

                    System.out.println("id===============" + id);
                    OkHttpClient client = new OkHttpClient();

                    MediaType.parse("application/json; charset=utf-8");
                    // The dates travel as form fields rather than JSON, in the year-month-day form
                    // built by showDialog.
                    RequestBody body = new FormBody.Builder()
                            .add("startDate", StartDate)
                            .add("endDate", EndDate)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.transactionsUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody=  response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.transactionsUrl);
                    try
                    {

                        jObject=new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0))
                        {

                            jsonreplyMsg=jObject.getString("message");
                            // Only this exact message leads to reading results; any other message
                            // with isError ERROR_TYPE_0 returns the status with the temporary list
                            // still empty.
                            if (jsonreplyMsg.equals("Records Found"))
                            {
                                // results is an object whose values are the ledger entries; its
                                // keys serve only to reach them, and the rows follow the order
                                // that keys() yields.
                                JSONObject jsonObjectResult = jObject.getJSONObject("results");
                                System.out.println("jsonObjectResult===============" +jsonObjectResult);

                                Iterator<String> keyItr = jsonObjectResult.keys();
                                while (keyItr.hasNext()) {

                                    String key = keyItr.next();
                                    JSONObject jsonObjectData = jsonObjectResult.getJSONObject(key);
                                    System.out.println("key===============" +key);
                                    System.out.println("jsonObjectData===============" +jsonObjectData);

                                    // Every field is read with getString, so one entry missing any
                                    // of these fifteen keys throws JSONException. The whole load
                                    // then returns null, and rows already built are discarded.
                                    BeanAccountLedgerItem beanAccountLedgerItem=new BeanAccountLedgerItem(
                                            jsonObjectData.getString("product"),
                                            jsonObjectData.getString("refnumber"),
                                            jsonObjectData.getString("amount"),
                                            jsonObjectData.getString("credit"),
                                            jsonObjectData.getString("debit"),
                                            jsonObjectData.getString("remark"),
                                            jsonObjectData.getString("open_bal"),
                                            jsonObjectData.getString("close_bal"),
                                            jsonObjectData.getString("common_date"),
                                            jsonObjectData.getString("day"),
                                            jsonObjectData.getString("year"),
                                            jsonObjectData.getString("month"),
                                            jsonObjectData.getString("status"),
                                            jsonObjectData.getString("operator"),
                                            jsonObjectData.getString("mobile_number")
                                    );

                                    tempBeanAccountLedgerItems.add(beanAccountLedgerItem);

                                }
                                return jObject.getString("status");

                            }
                            else
                            {
                                return jObject.getString("status");
                            }

                        }
                        else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1))
                        {
                            jsonreplyMsg=jObject.getString("message");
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
            // The dialog is dismissed before any branch runs, so it closes whatever the result.
            progress.dismiss();

            if (s==null)
            {
                MainActivity.snakBar("Server not responding! Please try again later.");  //server not responding

            }
            else if (s.equalsIgnoreCase("Success"))
            {

                // On Success the new rows replace ledgerlist. When the message was not Records
                // Found the temporary list is empty, so the statement is cleared and the screen
                // shows no rows.
                Toast.makeText(context, jsonreplyMsg,Toast.LENGTH_LONG).show();
                ledgerlist.clear();
                ledgerlist.addAll(tempBeanAccountLedgerItems);

            }
            else if (s.equals("NoInternet"))
            {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");

            }
            else
                {
                    // Every path that returns a server status sets jsonreplyMsg first, so it is
                    // not null here. A message containing the session-expired text also starts
                    // PostClass_Logout after the toast.
                    if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                        Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                        new PostClass_Logout(context).execute();
                    }
                    else
                    {
                        Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    }
                }
            // This refresh runs for every outcome; on failures ledgerlist is unchanged, so
            // the same rows are redrawn.
            ledger_item_adapter.updateData(ledgerlist);
            // notifyDataSetChanged makes the RecyclerView rebind its visible rows from the
            // adapter's current data.
            ledger_item_adapter.notifyDataSetChanged();
        }
    }

}
