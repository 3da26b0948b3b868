/*
 * Lets the user pay a gas bill. It loads the gas operators into a spinner, fetches the chosen
 * operator's number and account formats, and can look up the bill amount before handing the form
 * to a confirmation screen. Three AsyncTasks do the network work, each started by the UI.
 * PostClass_GasOperator runs from onCreateView, a spinner selection runs PostClass_GasFetchBill,
 * and typing in the number or account field runs PostClass_GasPreBill when the operator and length
 * rules allow. The tasks share the fragment's fields (operatorCode, GasNo, AccountNumber,
 * lengthGasno and lengthaccount), so the format reply sets the minimum lengths that later gate the
 * bill lookup.
 */
package com.lorsaza.sionlinewallet.Recharge.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Adapter.Spiner_Custom_item_adapter;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanRechargeOperator;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static com.lorsaza.sionlinewallet.Utility.Constant.Client_Service;
import static com.lorsaza.sionlinewallet.Utility.Constant.ERROR_TYPE_0;
import static com.lorsaza.sionlinewallet.Utility.Constant.ERROR_TYPE_1;
import static com.lorsaza.sionlinewallet.Utility.Constant.X_Api_key;
import static com.lorsaza.sionlinewallet.Utility.Constant.Your_session_has_been_expired;
import static com.lorsaza.sionlinewallet.Utility.Constant.fetchBillParamsUrl;
import static com.lorsaza.sionlinewallet.Utility.Constant.gascodesUrl;
import static com.lorsaza.sionlinewallet.Utility.Constant.preBillUrl;

/**
 * Acts as its own spinner listener, so a selection change goes straight to onItemSelected, which
 * records the operator code and starts the format fetch.
 */
public class fragment_Gas extends Fragment implements AdapterView.OnItemSelectedListener {
    TextView tvheader,tv_gasNO,tv_Accountno,tv_PromoCode,tv_DueDate;
    ImageView btn_back;
    Spinner spin_gas;
    Button btn_gasSubmit;
    EditText edi_gasAccountNo,edi_gasNo,edi_gasBillAmount;
    /**
     * GasNo and AccountNumber are kept current by the text watchers and read by the bill lookup on
     * its background thread. Operator and operatorCode are set only by onItemSelected for
     * positions above zero. amount is filled only on submit.
     */
    String GasNo="",AccountNumber="",Operator="",operatorCode="",amount="";
    Spiner_Custom_item_adapter spiner_custom_item_adapter;
    /**
     * Index 0 holds the placeholder row that PostClass_GasOperator adds first, so spinner position
     * n maps to operatorList.get(n) and position 0 means no operator.
     */
    List<BeanRechargeOperator> operatorList;
    /**
     * Zero means any non-empty input passes until a format has been loaded. Each operator's
     * formats reset both values, so an operator without a format goes back to zero.
     */
    private int lengthGasno=0, lengthaccount=0;
    LinearLayout ll_accountno;
    public static Dialog dialogPromocode;

    /**
     * Wires up the views, starts the operator download if a network is connected, and installs the
     * listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_gas_bill,container,false);

        tvheader=view.findViewById(R.id.tvheader);
        btn_back=view.findViewById(R.id.btn_back);
        tv_Accountno=view.findViewById(R.id.tv_Accountno);
        tv_gasNO=view.findViewById(R.id.tv_gasNO);
        spin_gas=view.findViewById(R.id.spin_gas);
        edi_gasAccountNo=view.findViewById(R.id.edi_gasAccountNo);
        edi_gasNo=view.findViewById(R.id.edi_gasNo);
        edi_gasBillAmount=view.findViewById(R.id.edi_gasBillAmount);
        tv_PromoCode=view.findViewById(R.id.tv_PromoCode);
        tv_DueDate=view.findViewById(R.id.tv_DueDate);
        btn_gasSubmit=view.findViewById(R.id.btn_gasSubmit);
        ll_accountno=view.findViewById(R.id.ll_accountno);

        tvheader.setText("Gas");

        // Checked here as well as inside the task. Without a connection the operator task is never
        // started, and only Constant.CheckInternet reports it.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            new PostClass_GasOperator(getActivity()).execute();
        }
        else
        {
            Constant.CheckInternet(getContext());
        }

        // execute() above has already run onPreExecute on this thread, so this list replaces the
        // one set there. This is the list the operator reply is later added to, and the empty
        // adapter gives the spinner something to show until then.
        operatorList = new ArrayList<>();
        spiner_custom_item_adapter = new Spiner_Custom_item_adapter(getContext(), operatorList);
        spin_gas.setAdapter(spiner_custom_item_adapter);
        spin_gas.setOnItemSelectedListener(this);


        edi_gasNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept in step with the field so the lookup task sends the latest text.
                GasNo=s.toString();

                // INDRA, GGCL and ADNGAS wait until the number is longer than the minimum taken
                // from the format text, so a cleared or short number starts no lookup.
                if((operatorCode.equals("INDRA") || operatorCode.equals("GGCL") || operatorCode.equals("ADNGAS")) && GasNo.length()>lengthGasno){

                    Log.d("GasNo","=====A======"+GasNo);
                    Log.d("AccountNumber","====A======="+AccountNumber);

                    // A lookup runs only while a LoggedIn value is stored; otherwise
                    // Constant.login is called instead. Each edit that passes the length test
                    // starts its own task, so every further character past the minimum sends
                    // another request.
                    if(StorePrefs.getDefaults("LoggedIn",getContext())!=null){
                        new PostClass_GasPreBill(getActivity()).execute();
                    }
                    else{
                        Constant.login(getContext());
                    }

                }
                else {
                    // MAHA needs both fields: the number and the account must each be longer than
                    // their minimum. Example: with a format of "10 digits", lengthGasno is 9, so
                    // the tenth digit is the first to pass, and only if the account field already
                    // passes too.
                    if(operatorCode.equals("MAHA") && GasNo.length()>lengthGasno && AccountNumber.length()>lengthaccount){

                        if(StorePrefs.getDefaults("LoggedIn",getContext())!=null){
                            new PostClass_GasPreBill(getActivity()).execute();
                        }
                        else{
                            Constant.login(getContext());
                        }

                    }
                }


            }
        });


        edi_gasAccountNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only MAHA reacts to the account field. It uses the same two-length test as the
                // number watcher, so whichever field is completed last starts the lookup.
                AccountNumber=s.toString();

                if(operatorCode.equals("MAHA") && GasNo.length()>lengthGasno && AccountNumber.length()>lengthaccount){

                    if(StorePrefs.getDefaults("LoggedIn",getContext())!=null){
                        new PostClass_GasPreBill(getActivity()).execute();
                    }
                    else{
                        Constant.login(getContext());
                    }

                }

            }
        });


        // backButton
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity, so the back stack pops this fragment as the system
                // back key would.
                getActivity().onBackPressed();
            }
        });


        //submit
        btn_gasSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read from the fields rather than taken from the watchers' copies, since the
                // amount has no watcher and may have been filled by the bill lookup.
                GasNo = edi_gasNo.getText().toString();
                AccountNumber = edi_gasAccountNo.getText().toString();
                amount = edi_gasBillAmount.getText().toString();

                // Position 0 is the placeholder row, so no operator has been chosen.
                if (spin_gas.getSelectedItemPosition()==0) {
                    Toast.makeText(getActivity(),"Please select operator",Toast.LENGTH_SHORT).show();

                }
                else if (GasNo.length() == 0) {
                    // The toast is "Please " followed by the current label, which the fetch task
                    // sets to an "Enter ..." prompt for the chosen operator.
                    String error=tv_gasNO.getText().toString();
                    Toast.makeText(getActivity(),"Please "+error,Toast.LENGTH_SHORT).show();
                }
                else if ( operatorCode.equals("MAHA")  && AccountNumber.length() == 0) {
                    String error=tv_Accountno.getText().toString();
                    Toast.makeText(getActivity(),"Please "+error,Toast.LENGTH_SHORT).show();
                }
                else if (amount.length() == 0) {
                    Toast.makeText(getActivity(),"Amount is required",Toast.LENGTH_SHORT).show();
                }
                else if ( amount.equals("0")  ||  amount.equals("00")  ||  amount.equals("000")  ||  amount.equals("0000")  ||  amount.equals("00000")  ) {
                    Toast.makeText(getActivity(),"Please enter valid amount ",Toast.LENGTH_SHORT).show();
                }
                else {


                    // fragment_Conform_GasBill receives the values under these keys; the gas
                    // number travels under "mobileno".
                    Fragment fragment=new fragment_Conform_GasBill();

                    Bundle bundle=new Bundle();

                    bundle.putString("mobileno",GasNo);
                    bundle.putString("type","GAS");
                    bundle.putString("operatorCode",operatorCode);
                    bundle.putString("operator",Operator);
                    bundle.putString("accno",AccountNumber);
                    bundle.putString("amount",amount);

                    fragment.setArguments(bundle);
                    // Adding to the back stack lets back return here.
                    getFragmentManager().beginTransaction().replace(R.id.container_main,fragment).addToBackStack(null).commit();



                    // The empty text re-enters the watchers and fails every length test, so
                    // clearing the fields starts no lookup.
                    edi_gasNo.setText("");
                    edi_gasAccountNo.setText("");
                    edi_gasBillAmount.setText("");
                }

            }
        });

        return view;
    }

    /**
     * Position 0 resets the label and hides the account row. Any other position records the
     * operator and fetches its field formats, and that reply clears the three inputs.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if(position == 0){

            ll_accountno.setVisibility(View.GONE);
            tv_gasNO.setText("Gas Number");

        }
        if (position > 0) {

            // Operator is the selected row's toString() and is passed on as the display name.
            // operatorCode comes from the same index in operatorList, which is the list the
            // current adapter was built on.
            Operator = parent.getSelectedItem().toString();
            operatorCode = operatorList.get(position).getOperator_code();
            Log.d("Operator","========="+Operator);
            Log.d("OperatorCode","========="+operatorCode);
            // The fetch resets both minimum lengths before parsing, so values from the previous
            // operator do not carry into the new format.
            new PostClass_GasFetchBill(getActivity()).execute();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Downloads the operator catalog with a GET. doInBackground returns the reply's status, null
     * on a network or JSON failure, or "NoInternet", and onPostExecute turns that into a spinner
     * refresh or a snackbar.
     */
    class PostClass_GasOperator extends AsyncTask<String, Void, String> {

        private Context context;
        List<BeanRechargeOperator> rows = new ArrayList<>();
        ProgressDialog progress;
        JSONObject jObject;
        String jsonreplyMsg;

        public PostClass_GasOperator(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            // This replaces the list object. The operators are read into this task's own rows, which
            // onPostExecute adds to operatorList before it binds a new adapter to it.
            operatorList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Repeated here so the task reports "NoInternet" itself when it runs without a
            // connection.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                try {
                    OkHttpClient client = new OkHttpClient();

                    Request request = new Request.Builder()
                            .url(gascodesUrl)
                            .get()
                            .addHeader("x-api-key",X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String message = response.message();
                    System.out.println(getClass().getCanonicalName() + "==Url=========" + gascodesUrl);
                    try {
                        jObject = new JSONObject(responseBody);

                        // isError is compared as a string against ERROR_TYPE_0 and ERROR_TYPE_1. A
                        // value matching neither falls through to the null return.
                        if (jObject.getString("isError").equals(ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");

                            // Operators sit under results.GAS as a keyed object, one entry per
                            // operator. getJSONObject throws if either level is missing, which
                            // ends in the JSON catch.
                            JSONObject objectGAS = jObject.getJSONObject("results").getJSONObject("GAS");

                            System.out.println("==objectGAS========" + objectGAS);

                            if (objectGAS != null) {

                                // The placeholder goes in first so it lands at position 0, which
                                // the rest of the fragment treats as "no operator".
                                rows.add(new BeanRechargeOperator("Select Operator ","","",""));

                                Iterator<String> keyItr = objectGAS.keys();

                                // Rows are added in the order the key iterator yields them, and
                                // the spinner shows them in that order.
                                while (keyItr.hasNext()) {

                                    String key = keyItr.next();
                                    System.out.println("key===============" + key);

                                    JSONObject jsonObjectData = objectGAS.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectData);

                                    // Each entry must have all four fields. One missing field
                                    // throws, the task returns null, and none of the collected
                                    // rows reach operatorList.
                                    rows.add(new BeanRechargeOperator(jsonObjectData.getString("operator_name"),jsonObjectData.getString("operator_code"),jsonObjectData.getString("logo"),jsonObjectData.getString("operator_type")));

                                }
                            }
                            // Success is decided by this status text, which onPostExecute compares
                            // ignoring case.
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(ERROR_TYPE_1)) {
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
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            progress.dismiss();
            // null covers IO errors, unreadable JSON and an isError value matching neither
            // constant.
            if(status==null)
            {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else {
                if (status.equalsIgnoreCase("Success")) {
                    // The rows are added to the current operatorList and a new adapter is bound to
                    // it, so spinner positions and list indices line up for onItemSelected.
                    operatorList.addAll(rows);
                    spiner_custom_item_adapter = new Spiner_Custom_item_adapter(getContext(), operatorList);
                    spin_gas.setAdapter(spiner_custom_item_adapter);
                } else if (status.equals("NoInternet")) {
                    MainActivity.snakBar("Please Check Internet Connection");
                } else {
                    // An ERROR_TYPE_1 reply shows its own status text as the message.
                    MainActivity.snakBar(status);
                }
            }
        }
    }

    /**
     * Posts type "gas" and the chosen operatorCode, and reads back the labels and length formats
     * for the number and account fields. Its background step writes lengthGasno and lengthaccount
     * directly on the fragment. The labels, the account row visibility and the due date are
     * applied in onPostExecute.
     */
    class PostClass_GasFetchBill extends AsyncTask<String, Void, String> {

        private Context context;
        ProgressDialog progress;
        JSONObject jObject,jsonObjectResult;
        /**
         * Filled from the reply for onPostExecute. A JSON null arrives from getString as the text
         * "null", which the checks there treat as absent.
         */
        String jsonreplyMsg,number="",length_Format_of_number="",account="",length_format_of_account="",dueDate="";

        public PostClass_GasFetchBill(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                try {
                    System.out.println("operatorCode=============" + operatorCode);

                    OkHttpClient client = new OkHttpClient();

                    RequestBody body = new FormBody.Builder()
                            .add("type","gas")
                            .add("id",operatorCode)
                            .build();
                    Request request = new Request.Builder()
                            .url(fetchBillParamsUrl)
                            .post(body)
                            .addHeader("x-api-key",X_Api_key)
                            .addHeader("Client-Service", Client_Service)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String message = response.message();
                    System.out.println("======fetchBillParamsUrl=========" + Constant.fetchBillParamsUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(ERROR_TYPE_0)) {

                            // results must hold number, length_Format_of_number and isdueDate. The
                            // lengths are reset only after these reads, so a reply missing one of
                            // these keys ends as null and leaves the previous operator's lengths
                            // in place.
                            jsonObjectResult = jObject.getJSONObject("results");

                            number=jsonObjectResult.getString("number");
                            length_Format_of_number=jsonObjectResult.getString("length_Format_of_number");
                            dueDate=jsonObjectResult.getString("isdueDate");

                            lengthGasno=0;
                            lengthaccount=0;
                            // the minimum length is the first number of a format like "10-12 digits"
                            if(length_Format_of_number.length()>0 && !length_Format_of_number.equals("null")){
                                System.out.println("======length_Format_of_number=========" + length_Format_of_number);
                                // Integer.parseInt reads only the first token before a hyphen or
                                // space: "10 digits" and "10-12 digits" both give 10. A format
                                // that does not begin with digits ends the task as an unusable
                                // reply.
                                String  [] charstr = length_Format_of_number.split("-| ");
                                System.out.println("======charstr=========" + charstr.toString());
                                int chardigit=Integer.parseInt(charstr[0]);
                                System.out.println("=====chardigit========" + chardigit);
                                // One less than the stated minimum because the watchers test with
                                // a strict greater-than. For example, "10-12 digits" gives 9, so
                                // the lookup waits for the tenth digit.
                                lengthGasno=chardigit-1;
                                System.out.println("======lengthGasno=========" + lengthGasno);
                            }

                            // Read after lengthGasno is set, so if an account key is missing, the
                            // number length is already updated even though the task ends as null.
                            length_format_of_account=jsonObjectResult.getString("length_format_of_account");
                            account=jsonObjectResult.getString("account");

                            // "Not Required", an empty value and the text "null" all leave
                            // lengthaccount at 0.
                            if(length_format_of_account.length()>0 && !length_format_of_account.equals("null") && !length_format_of_account.equals("Not Required") ){
                                System.out.println("======length_Format_of_number=========" + length_format_of_account);
                                String  [] charstr = length_format_of_account.split("-| ");
                                System.out.println("======charstr=========" + charstr.toString());
                                int chardigit=Integer.parseInt(charstr[0]);
                                System.out.println("=====chardigit========" + chardigit);
                                // Same minus-one rule as for the number: a format of "8 digits"
                                // gives 7.
                                lengthaccount=chardigit-1;
                                System.out.println("======lengthaccount=========" + lengthaccount);
                            }

                            // Any status other than Success is toasted from this message.
                            jsonreplyMsg = jObject.optString("message");
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(ERROR_TYPE_1)) {
                            // ERROR_TYPE_1 replies must carry a message key. That message is what
                            // onPostExecute toasts and checks for session expiry.
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }
                    } catch (JSONException | NumberFormatException e) {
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
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            progress.dismiss();
            if(status==null)
            {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else {
                if (status.equalsIgnoreCase("Success")) {

                    // The label is built as "Enter ", then the format, a space and the number
                    // label. If either part is empty or the text "null", a generic prompt is used.
                    if (length_Format_of_number.length()>0 && number.length()>0 &&  !length_Format_of_number.equals("null")  && !number.equals("null") ){
                        tv_gasNO.setText("Enter "+ length_Format_of_number + " " +number);
                    }
                    else{ tv_gasNO.setText(" Enter Gas Number"); }



                    // Any value other than exactly "Not Required" shows the account row, including
                    // an empty or "null" format.
                    if(!length_format_of_account.equals("Not Required") ){
                        ll_accountno.setVisibility(View.VISIBLE);
                    }
                    else{
                        ll_accountno.setVisibility(View.GONE);
                    }

                    if (length_format_of_account.length()>0 && account.length()>0 && !length_format_of_account.equals("null")  && !length_format_of_account.equals("null") && !account.equals("null")  ){
                        tv_Accountno.setText("Enter "+ length_format_of_account + " " + account);
                    }
                    else{ tv_Accountno.setText("Enter Account Number"); }



                    // Shown exactly as received under the isdueDate key.
                    tv_DueDate.setText("Due Date: "+dueDate);



                    // setText("") re-enters the text watchers. Their length checks stop a lookup
                    // on empty text.
                    edi_gasNo.setText("");
                    edi_gasAccountNo.setText("");
                    edi_gasBillAmount.setText("");


                } else if (status.equals("NoInternet")) {
                    MainActivity.snakBar("Please Check Internet Connection");
                } else {
                    // A message containing Your_session_has_been_expired is toasted and then
                    // PostClass_Logout runs. Any other message is only toasted.
                    if(jsonreplyMsg.contains(Your_session_has_been_expired)){
                        Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
                        new PostClass_Logout(getActivity()).execute();
                    }
                    else {
                        Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Posts type "egas" with the operator code, account and gas numbers, sending the stored member
     * id and token as headers. On success it fills the amount field from bill_details.amount.
     */
    class PostClass_GasPreBill extends AsyncTask<String, Void, String> {

        private Context context;
        ProgressDialog progress;
        JSONObject jObject,objectBillDetails;
        String jsonreplyMsg="",Billamount="",billDetails="";

        public PostClass_GasPreBill(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                try {

                    // id and token come from StorePrefs and go out as the MemberId and
                    // Authorization headers.
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);
                    System.out.println("operatorCode===============" + operatorCode);
                    System.out.println("AccountNumber===============" + AccountNumber);
                    System.out.println("GasNo===============" + GasNo);

                    // Uses 180-second connect, read and write timeouts, unlike the default client
                    // the other two tasks build.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(180, TimeUnit.SECONDS);
                    builder.readTimeout(180, TimeUnit.SECONDS);
                    builder.writeTimeout(180, TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();

                    // Reads GasNo and AccountNumber when the background step runs, so it sends
                    // whatever the fields held at that moment.
                    RequestBody body = new FormBody.Builder()
                            .add("type","egas")
                            .add("operator",operatorCode)
                            .add("accno",AccountNumber)
                            .add("number",GasNo)
                            .build();
                    System.out.println("body===============" + body.toString());
                    Request request = new Request.Builder()
                            .url(preBillUrl)
                            .post(body)
                            .addHeader("x-api-key",X_Api_key)
                            .addHeader("Authorization", token)
                            .addHeader("MemberId", id)
                            .addHeader("Client-Service", Client_Service)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String message = response.message();
                    System.out.println("======preBillUrl=========" + preBillUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(ERROR_TYPE_0)) {

                            // This endpoint nests its data under "result", not "results" as the
                            // other two do. result.bill_details.amount must exist, or the JSON
                            // catch ends the task with null.
                            JSONObject jsonObjectResult = jObject.getJSONObject("result");

                            objectBillDetails = jsonObjectResult.getJSONObject("bill_details");

                            System.out.println("==objectBillDetails=======" + objectBillDetails);

                            Billamount=objectBillDetails.getString("amount");
                            billDetails=objectBillDetails.toString();

                            // On this path the message holder gets the whole result object, and
                            // that is what is toasted if the status is not Success.
                            jsonreplyMsg = jsonObjectResult.toString();

                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(ERROR_TYPE_1)) {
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
                return null;
            }
            else
            {
                return "NoInternet";
            }
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            progress.dismiss();
            if(status==null)
            {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else {
                if (status.equalsIgnoreCase("Success")) {

                    // The amount is written unless the reply held a JSON null, which getString
                    // returns as the text "null". Submit later reads this field as the payment
                    // amount.
                    if (!Billamount.equals("null")){
                        edi_gasBillAmount.setText(Billamount);
                    }

                } else if (status.equals("NoInternet")) {
                    MainActivity.snakBar("Please Check Internet Connection");

                }else {
                    if(jsonreplyMsg.contains(Your_session_has_been_expired)){
                        Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
                        new PostClass_Logout(getActivity()).execute();
                    }
                    else {
                        Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Shows a long message in a centred Snackbar with a Close action. It is anchored to getView(),
     * so it needs the fragment's view to exist.
     */
    public void GasSnakBar(String mesg) {

        final Snackbar snack = Snackbar.make(getView(), mesg, Snackbar.LENGTH_LONG);
        // Up to 25 lines are allowed, so long server messages are not cut to the Snackbar's
        // default line count.
        TextView textView = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(25);
        textView.setText(mesg);
        snack.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snack.dismiss();
            }
        });

        View view = snack.getView();
        // The cast expects the Snackbar view's layout params to be FrameLayout params.
        // CENTER_VERTICAL with 10-pixel side margins moves it from the bottom edge to the middle.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(10, 0, 10, 0);
        view.setLayoutParams(params);
        snack.setActionTextColor(Color.YELLOW);
        view.setBackgroundResource(R.drawable.tost_shap_grey);
        // setDuration takes milliseconds, so 120000 keeps the bar up for two minutes unless Close
        // is pressed, replacing the LENGTH_LONG given to make.
        snack.setDuration(120000).show();
    }

}
