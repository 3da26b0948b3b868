/*
 * Drives a landline bill payment form: it loads the operator list from the server into a spinner,
 * reshapes the form for the chosen operator code, asks the server for that operator's bill
 * parameters, and, once the entered landline number, account number and connection type are long
 * enough and a "LoggedIn" value is stored, asks for the pending bill and fills in its amount. Text
 * watchers, both spinner listeners and the submit button write the shared string fields, which the
 * three AsyncTask inner classes read on their worker threads when they build requests. An operator
 * must be chosen first, since every lookup and validation branch keys on operatorCode, which stays
 * empty until then. Submit validates the fields per operator code and hands them in a Bundle to
 * fragment_Conform_LandLineRecharge.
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
import com.lorsaza.sionlinewallet.Recharge.Adapter.Spiner_Recharge_item_adapter;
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

/**
 * Handles selections on the operator spinner itself; the connection type spinner gets its own
 * anonymous listener in onCreateView.
 */
public class fragment_LandLineBill extends Fragment implements AdapterView.OnItemSelectedListener {

    TextView tvheader,tv_Accountno,tv_DueDate,tv_PromoCode,tv_ladlinNO;
    ImageView btn_back;
    EditText edi_landlinePhoneNo,edi_landlineBillAmount,edi_landlineAccountNo;
    List<BeanRechargeOperator>operatorList;
    List<String>connectionTypeList;
    Spiner_Custom_item_adapter spiner_custom_item_adapter;
    Spinner spin_landline,spin_landlineConnectionType;
    Spiner_Recharge_item_adapter spinConection_adapter;
    Button btn_landlineSubmit;
    /**
     * Shared form state: the watchers and listeners write these and the async tasks read them, so
     * a task uses whatever values are present when its background step runs. operatorCode stays
     * empty until an operator above position 0 is picked, and ConnectionType is either empty or
     * "LLI".
     */
    String LandlineNo="",AccountNumber="",Operator="",operatorCode="",ConnectionType="",amount="";
    LinearLayout ll_connectionType;
    /**
     * Static, so it holds the most recently opened promo code dialog; each tap on the promo text
     * replaces it with a new one.
     */
    public static Dialog dialogPromocode;
    public fragment_LandLineBill() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landline_bill, container, false);

        tvheader=(TextView)view.findViewById(R.id.tvheader);
        btn_back=(ImageView) view.findViewById(R.id.btn_back);
        tv_Accountno=(TextView) view.findViewById(R.id.tv_Accountno);
        ll_connectionType=(LinearLayout) view.findViewById(R.id.ll_connectionType);
        tv_ladlinNO=(TextView) view.findViewById(R.id.tv_ladlinNO);
        spin_landline=(Spinner)view.findViewById(R.id.spin_landline);
        spin_landlineConnectionType=(Spinner)view.findViewById(R.id.spin_landlineConnectionType);
        edi_landlineAccountNo=(EditText) view.findViewById(R.id.edi_landlineAccountNo);
        edi_landlinePhoneNo=(EditText)view.findViewById(R.id.edi_landlinePhoneNo);
        edi_landlineBillAmount=(EditText)view.findViewById(R.id.edi_landlineBillAmount);
        tv_PromoCode=(TextView)view.findViewById(R.id.tv_PromoCode);
        tv_DueDate=(TextView)view.findViewById(R.id.tv_DueDate);
        btn_landlineSubmit=(Button)view.findViewById(R.id.btn_landlineSubmit);



        tvheader.setText(R.string.LandLineBill);

        // The operator list is requested only when a network is connected; otherwise
        // Constant.CheckInternet is called and the spinner keeps the empty list bound below.
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            new PostClass_LandLineOperator(getActivity()).execute();
        }
        else
        {
            Constant.CheckInternet(getContext());
        }
        // When the task was started above, its onPreExecute has already run synchronously inside
        // execute(), so this assignment is the list that onPostExecute later fills.
        operatorList = new ArrayList<BeanRechargeOperator>();
        spiner_custom_item_adapter=new Spiner_Custom_item_adapter(getContext(),operatorList);
        spin_landline.setAdapter(spiner_custom_item_adapter);
        spin_landline.setOnItemSelectedListener(this);

        // Position 0 is a placeholder; the listener below treats only positions above 0 as a real
        // choice.
        connectionTypeList = new ArrayList<String>();
        connectionTypeList.add("Select Connection Type");
        connectionTypeList.add("Personal");
        connectionTypeList.add("Corporate");



        // Runs a bill lookup on each edit of the landline number once the operator's length rules
        // are met, so every further keystroke past the threshold starts another PreBill task.
        edi_landlinePhoneNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored before the checks so they compare the text just typed, and so the other
                // watcher, the connection type listener and PostClass_PreBill see the latest
                // number.
                LandlineNo=s.toString();
                // For LAIRT only the number matters: length above 10, so the 11th character is the
                // first to trigger a lookup.
                if (operatorCode.equals("LAIRT") && LandlineNo.length()>10)
                {
                    Log.d("GasNo","==LBSNL===l======"+LandlineNo);
                    if (StorePrefs.getDefaults("LoggedIn",getContext())!=null)
                    {
                        new PostClass_PreBill(getActivity()).execute();
                    }else {
                        Constant.login(getContext());
                    }

                }
                // LBSNL needs all three inputs: number and account of at least 10 characters each,
                // and ConnectionType longer than 2, which only the value "LLI" set by the
                // connection type listener satisfies; an empty ConnectionType blocks the lookup.
                if (operatorCode.equals("LBSNL") && LandlineNo.length()>9 && AccountNumber.length()>9 && ConnectionType.length()>2 )
                {
                    Log.d("GasNo","==LBSNL===l======"+LandlineNo);
                    Log.d("AccountNumber","====l======="+AccountNumber);
                    if (StorePrefs.getDefaults("LoggedIn",getContext())!=null)
                    {
                        new PostClass_PreBill(getActivity()).execute();
                    }else {
                        Constant.login(getContext());
                    }

                }


                // LMTNL needs an account of at least 10 characters and a landline number of at
                // least 8; no connection type is involved.
                if (operatorCode.equals("LMTNL") && AccountNumber.length()>9 && LandlineNo.length()>7 )
                {
                    Log.d("GasNo","==LMTNL===l======"+LandlineNo);
                    Log.d("AccountNumber","====l======="+AccountNumber);
                    if (StorePrefs.getDefaults("LoggedIn",getContext())!=null)
                    {
                        new PostClass_PreBill(getActivity()).execute();
                    }else {
                        Constant.login(getContext());
                    }

                }

            }
        });

        // Mirrors the phone watcher for the two codes that use an account number; LAIRT is not
        // checked here, so for that code only the landline field can start a lookup.
        edi_landlineAccountNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Thresholds match the phone watcher, so whichever of the two fields is completed
                // last starts the lookup, e.g. a 10-digit account typed after a 10-digit number
                // for LBSNL.
                AccountNumber=s.toString();
                if (operatorCode.equals("LBSNL") && LandlineNo.length()>9 && AccountNumber.length()>9 && ConnectionType.length()>2 ) {
                    Log.d("GasNo", "=====A======" + LandlineNo);
                    Log.d("AccountNumber", "====A=======" + AccountNumber);
                    if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
                        new PostClass_PreBill(getActivity()).execute();
                    } else {
                        Constant.login(getContext());
                    }


                }

                if (operatorCode.equals("LMTNL") && AccountNumber.length()>9 && LandlineNo.length()>7 )
                {
                    Log.d("GasNo","=====A======"+LandlineNo);
                    Log.d("AccountNumber","====A======="+AccountNumber);
                    if (StorePrefs.getDefaults("LoggedIn",getContext())!=null)
                    {
                        new PostClass_PreBill(getActivity()).execute();
                    }else {
                        Constant.login(getContext());
                    }

                }

            }
        });



        // Binds the placeholder-first list built earlier.
        spinConection_adapter=new Spiner_Recharge_item_adapter(getContext(),connectionTypeList);
        spin_landlineConnectionType.setAdapter(spinConection_adapter);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });

        tv_PromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPromocode();
            }
        });


        // Re-reads all three fields rather than trusting the shared values, then checks in order:
        // operator chosen, per-code lengths, then amount; the first failing check shows a toast
        // and stops.
        btn_landlineSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandlineNo = edi_landlinePhoneNo.getText().toString();
                AccountNumber=edi_landlineAccountNo.getText().toString();
                amount=edi_landlineBillAmount.getText().toString();

                // Position 0 is the "Select Operator " placeholder that the loaded list always
                // starts with.
                if (spin_landline.getSelectedItemPosition() == 0){
                    Toast.makeText(getActivity(), "Please select operator", Toast.LENGTH_SHORT).show();
                }else if (operatorCode.equals("LAIRT") && LandlineNo.length() <10)
                {
                    // The label reused as the message was set in onItemSelected, so with the label
                    // "Enter 11 Digits along with STD Code Landline No" the toast reads "Please
                    // Enter 11 Digits along with STD Code Landline No".
                    String error= tv_ladlinNO.getText().toString();
                    Toast.makeText(getActivity(), "Please "+error, Toast.LENGTH_SHORT).show();
                }
                else if (operatorCode.equals("LBSNL") && AccountNumber.length() <9)
                {
                    // Minimum lengths at submit: LAIRT number 10, LBSNL account and number 9 each,
                    // LMTNL account 9 and number 6; any other code goes straight to the amount
                    // checks.
                    String error= tv_Accountno.getText().toString();
                    Toast.makeText(getActivity(), "Please "+error, Toast.LENGTH_SHORT).show();
                }else if (operatorCode.equals("LBSNL") && LandlineNo.length() <9)
                {
                    String error= tv_ladlinNO.getText().toString();
                    Toast.makeText(getActivity(), "Please "+error, Toast.LENGTH_SHORT).show();
                }else if (operatorCode.equals("LBSNL") && spin_landlineConnectionType.getSelectedItemPosition() == 0)
                {
                    // Uses the spinner position, not ConnectionType, so any choice above the
                    // placeholder passes.
                    Toast.makeText(getActivity(), "Please select connection type", Toast.LENGTH_SHORT).show();
                }else if (operatorCode.equals("LMTNL") && AccountNumber.length() <9)
                {
                    String error= tv_Accountno.getText().toString();
                    Toast.makeText(getActivity(), "Please "+error, Toast.LENGTH_SHORT).show();
                }
                else if (operatorCode.equals("LMTNL") && LandlineNo.length() <6)
                {
                    String error= tv_ladlinNO.getText().toString();
                    Toast.makeText(getActivity(), "Please "+error, Toast.LENGTH_SHORT).show();
                }
                else if (amount.length() == 0){
                    Toast.makeText(getActivity(), "Amount is required", Toast.LENGTH_SHORT).show();
                }else if (amount.equals("0") || amount.equals("00") || amount.equals("000") || amount.equals("0000") ||amount.equals("00000")){
                    Toast.makeText(getActivity(), "Please enter valid amount ", Toast.LENGTH_SHORT).show();
                }else {

                    // ConnectionType travels under the key "processCycle" and the landline number
                    // under "mobileno"; replacing container_main and adding to the back stack lets
                    // back navigation return to this form.
                    Fragment fragment = new fragment_Conform_LandLineRecharge();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobileno", LandlineNo);
                    bundle.putString("type", "Landline");
                    bundle.putString("operatorCode", operatorCode);
                    bundle.putString("operator", Operator);
                    bundle.putString("accno",AccountNumber);
                    bundle.putString("processCycle",ConnectionType);
                    bundle.putString("amount", amount);
                    fragment.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.container_main, fragment).addToBackStack(null).commit();

                    // The Bundle already holds the values, so clearing is safe; it fires both
                    // watchers with empty text, which resets LandlineNo and AccountNumber to "".
                    edi_landlinePhoneNo.setText("");
                    edi_landlineAccountNo.setText("");
                    edi_landlineBillAmount.setText("");

                }
            }
        });


        // Picking a connection type can complete the LBSNL input set, so it repeats the lookup
        // check used by the text watchers.
        spin_landlineConnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >0){
                    // Both real choices, Personal and Corporate, map to the same value "LLI";
                    // going back to position 0 leaves the previous value in place.
                    ConnectionType="LLI";
                    Log.d("position","========="+position);
                    Log.d("ConnectionType","========="+parent.getSelectedItem().toString());

                    // With ConnectionType now "LLI", only the number and account lengths (at least
                    // 10 each) remain to pass.
                    if (operatorCode.equals("LBSNL") && LandlineNo.length()>9 && AccountNumber.length()>9 && ConnectionType.length()>2 ) {
                        if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
                            new PostClass_PreBill(getActivity()).execute();
                        } else {
                            Constant.login(getContext());
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return view;
    }



    /**
     * Builds a fresh dialog on each call and stores it in the static field, so the close button
     * always dismisses the one just shown.
     */
    private void DialogPromocode()
    {
        // custom dialog
        dialogPromocode = new Dialog(getContext());
        dialogPromocode.setContentView(R.layout.dialog_promo_code);

        ImageView imgbtn_close = (ImageView)dialogPromocode. findViewById(R.id.imgbtn_close);
        final EditText et_promode = (EditText) dialogPromocode.findViewById(R.id.et_promode);
        TextView tv_apply = (TextView) dialogPromocode. findViewById(R.id.tv_apply);
        final TextView tv_error_promocode = (TextView)dialogPromocode.findViewById(R.id.tv_error_promocode);


        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPromocode.dismiss();
            }
        });


        // Only checks for empty input: empty shows "Enter promo code", anything else clears the
        // error text; the entered code is not sent or stored here.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_promode.getText().toString().length() == 0)
                {
                    tv_error_promocode.setText("Enter promo code");
                }
                else
                {
                    tv_error_promocode.setText("");
                }

            }
        });


        dialogPromocode.show();

    }



    /**
     * Also fires when the spinner first lays out at position 0, so the form starts in its reset
     * state; later choices update Operator and operatorCode, request the bill parameters and show
     * or hide the account and connection type inputs by code.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // operatorCode is not cleared here, so the code-based blocks further down still see the
        // previously chosen code.
        if (position== 0) {
            tv_Accountno.setVisibility(View.GONE);
            ll_connectionType.setVisibility(View.GONE);
            edi_landlineAccountNo.setVisibility(View.GONE);
            tv_ladlinNO.setText("Landline Number");
        }

        if (position >0) {
            Operator = parent.getSelectedItem().toString();
            // The list index equals the spinner position because both share the same
            // placeholder-first order.
            operatorCode = operatorList.get(position).getOperator_code();
            Log.d("Operator","========="+Operator);
            Log.d("OperatorCode","========="+operatorCode);
            // Runs for every real operator choice; on a Success reply it also clears the three
            // inputs.
            new PostClass_LandLineFetchBill(getActivity()).execute();
        }

        // Position 1 gets this label whatever its code; if that code is LMTNL or LBSNL, the blocks
        // below run later and override these settings.
        if (position == 1)
        {
            ll_connectionType.setVisibility(View.GONE);
            tv_Accountno.setVisibility(View.GONE);
            edi_landlineAccountNo.setVisibility(View.GONE);
            tv_ladlinNO.setText("Enter 11 Digits along with STD Code Landline No");

        }

        // Clears ConnectionType so an "LLI" left from an LBSNL choice cannot carry over;
        // PostClass_PreBill does not send it for this code anyway.
        if (operatorCode.equals("LMTNL"))
        {
            ConnectionType="";
            ll_connectionType.setVisibility(View.GONE);
            tv_Accountno.setVisibility(View.VISIBLE);
            edi_landlineAccountNo.setVisibility(View.VISIBLE);
            tv_Accountno.setText("Enter 10 Digits Account Number");
            tv_ladlinNO.setText("Enter 8 digits Landline Number");
        }

        // Only this code shows the connection type row; ConnectionType keeps any earlier "LLI", so
        // a type chosen before switching away still counts after switching back.
        if (operatorCode.equals("LBSNL"))
        {
            ll_connectionType.setVisibility(View.VISIBLE);
            tv_Accountno.setVisibility(View.VISIBLE);
            edi_landlineAccountNo.setVisibility(View.VISIBLE);
            tv_Accountno.setText("Enter 10 Digits Account Number");
            tv_ladlinNO.setText("Enter 1-10 DigitsLandline Number");
        }

        // Re-runs the lookup when the operator changes while long enough input is already present.
        // Like the watchers' lookups, these run only with a stored "LoggedIn" value.
        if (operatorCode.equals("LBSNL") && LandlineNo.length()>9 && AccountNumber.length()>9 && ConnectionType.length()>2 && StorePrefs.getDefaults("LoggedIn",getContext())!=null) {
            new PostClass_PreBill(getActivity()).execute();
        }

        if (operatorCode.equals("LMTNL") && AccountNumber.length()>9 && LandlineNo.length()>7 && StorePrefs.getDefaults("LoggedIn",getContext())!=null) {
            new PostClass_PreBill(getActivity()).execute();
        }
    }




    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * doInBackground returns "NoInternet" without a connection, the server's status when isError
     * equals ERROR_TYPE_0 or ERROR_TYPE_1, and null for any other isError value, unparsable JSON
     * or an IOException; onPostExecute branches on that string.
     */
    class PostClass_LandLineOperator extends AsyncTask<String,Void, String > {
        private Context context;
        List<BeanRechargeOperator> rows = new ArrayList<BeanRechargeOperator>();
        ProgressDialog progress;
        JSONObject jObject;
        String jsonreplyMsg;
        public PostClass_LandLineOperator(Context c) {
            context = c;
        }

        protected void onPreExecute() {
            progress = new ProgressDialog(this.context);
            progress.setMessage("Please wait...");
            progress.show();
            // Runs synchronously inside execute(), so when started from onCreateView this list is
            // replaced right after by the one onCreateView creates and binds.
            operatorList = new ArrayList<BeanRechargeOperator>();
        }

        @Override
        protected String doInBackground(String... arg0) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(Constant.landlinecodesUrl)
                            .get()
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    // The whole reply body is read as text and parsed as JSON; the HTTP status
                    // code is not checked.
                    String responseBody=response.body().string();
                    System.out.println("response==============="+ responseBody);
                    response.message();
                    System.out.println(getClass().getCanonicalName() + "==Url=========" + Constant.landlinecodesUrl);
                    try {
                        // Expects results.Landline to be an object whose values each hold
                        // operator_name, operator_code, logo and operator_type; a missing key
                        // throws JSONException and the task returns null.
                        jObject = new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg=jObject.getString("status");
                            JSONObject jsonObject = jObject.getJSONObject("results").getJSONObject("Landline");
                            System.out.println("==jsonobjectLandline========"+jsonObject);
                            if (jsonObject !=null) {
                                // The placeholder goes first so spinner position 0 means nothing
                                // chosen and positions above 0 index real operators.
                                rows.add(new BeanRechargeOperator("Select Operator ", "", "",""));
                                for (Iterator<String> keyItr = jsonObject.keys(); keyItr.hasNext(); ) {
                                    String key = keyItr.next();
                                    System.out.println("key===============" + key);
                                    JSONObject jsonObjectData = jsonObject.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectData);
                                    rows.add(new BeanRechargeOperator(jsonObjectData.
                                            getString("operator_name"), jsonObjectData.
                                            getString("operator_code"),jsonObjectData.
                                            getString("logo"),jsonObjectData.
                                            getString("operator_type")));
                                }
                            }
                            // rows is filled on the worker thread and only copied into
                            // operatorList in onPostExecute on the UI thread.
                            return jObject.getString("status");

                        }else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            // The error status itself is returned and later shown as the snackbar
                            // text.
                            return jObject.getString("status");
                        }
                    }
                    catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }
                catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                // Reached after a caught exception or an isError value matching neither constant;
                // onPostExecute reports it as the server not responding.
                return null;
            } else {
                return "NoInternet";
            }
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else if(s.equalsIgnoreCase("Success")){
                // Rows go into whatever list operatorList refers to now; binding a new adapter
                // makes the spinner show them, since addAll alone does not notify the existing
                // adapter.
                operatorList.addAll(rows);
                spiner_custom_item_adapter=new Spiner_Custom_item_adapter(getContext(),operatorList);
                spin_landline.setAdapter(spiner_custom_item_adapter);
            }
            else if(s.equals("NoInternet")){
                MainActivity.snakBar("Please Check Internet Connection");
            }

            else
            {
                MainActivity.snakBar(s);
            }
        }
    }


    /**
     * Posts type "landline" with id set to the current operatorCode and shows the returned due
     * date; the number and account format values are kept in this task's fields only.
     */
    class PostClass_LandLineFetchBill extends AsyncTask<String,Void, String > {
        private Context context;
        ProgressDialog progress;
        JSONObject jObject,jsonObjectResult;
        String jsonreplyMsg;
        String dueDate="",number="",length_Format_of_number="",account="",length_format_of_account="";
        public PostClass_LandLineFetchBill(Context c) {
            context = c;
        }

        protected void onPreExecute() {
            progress = new ProgressDialog(this.context);
            progress.setMessage("Please wait...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                try {
                    System.out.println("operatorCode============="+ operatorCode);

                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = new FormBody.Builder()
                            .add("type", "landline")
                            .add("id", operatorCode)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.fetchBillParamsUrl)
                            .post(body)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody=response.body().string();
                    System.out.println("response==============="+ responseBody);
                    response.message();
                    System.out.println("======fetchBillParamsUrl========="+ Constant.fetchBillParamsUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // On ERROR_TYPE_0 the results must hold number, length_Format_of_number
                        // and isdueDate, or the JSONException makes the task return null and show
                        // the server-not-responding message.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                        jsonObjectResult = jObject.getJSONObject("results");
                        number=jsonObjectResult.getString("number");
                        length_Format_of_number=jsonObjectResult.getString("length_Format_of_number");
                        dueDate=jsonObjectResult.getString("isdueDate");

                        // The account keys are read only for the E342 code; for other codes
                        // account and length_format_of_account stay "".
                        if(operatorCode.equals("E342")) {
                            length_format_of_account = jsonObjectResult.getString("length_format_of_account");
                            account = jsonObjectResult.getString("account");
                         }
                            // Any status other than Success is toasted from this message.
                            jsonreplyMsg=jObject.optString("message");
                            return jObject.getString("status");

                        }else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            jsonreplyMsg=jObject.getString("message");
                            return jObject.getString("status");
                        }
                    }
                    catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }
                catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                return null;
            } else {
                return "NoInternet";
            }
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else if(s.equalsIgnoreCase("Success")){

                // The due date is appended as returned, so an empty server value shows just "Due
                // Date: ".
                tv_DueDate.setText("Due Date: "+dueDate);

                // Clearing also empties LandlineNo and AccountNumber through the watchers, so a
                // newly chosen operator starts from empty inputs.
                edi_landlinePhoneNo.setText("");
                edi_landlineAccountNo.setText("");
                edi_landlineBillAmount.setText("");

            }
            else if(s.equals("NoInternet")){
                MainActivity.snakBar("Please Check Internet Connection");
            }

            else
            {
                // For any other status the server message is toasted; if it contains the
                // session-expired text, PostClass_Logout is started as well.
                if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    new PostClass_Logout(getActivity()).execute();
                }else {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                }

            }

        }
    }






    /**
     * Fetches the pending bill for the current inputs using the stored member id and token and
     * puts its amount in the amount field. It is started from the watchers, the connection type
     * listener and onItemSelected, each time only with a stored "LoggedIn" value.
     */
    class PostClass_PreBill extends AsyncTask<String,Void, String > {
        private Context context;
        ProgressDialog progress;
        JSONObject jObject;
        String jsonreplyMsg="";
        String  Billamount="",billDetails="";
        public PostClass_PreBill(Context c) {
            context = c;
        }

        protected void onPreExecute() {
            progress = new ProgressDialog(this.context);
            progress.setMessage("Please wait...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                try {
                    // Read from StorePrefs at request time and sent as the MemberId and
                    // Authorization headers.
                    String id=StorePrefs.getDefaults("id",context);
                    String token=StorePrefs.getDefaults("token",context);
                    System.out.println("id==============="+ id);

                    System.out.println("operatorCode==============="+ operatorCode);
                    System.out.println("AccountNumber==============="+ AccountNumber);
                    System.out.println("GasNo==============="+ LandlineNo);
                    System.out.println("cycle==============="+ ConnectionType);


                    // Unlike the other two tasks, which use a default client, this one waits up to
                    // 180 seconds each for connect, read and write.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(180L, TimeUnit.SECONDS);
                    builder.readTimeout(180L, TimeUnit.SECONDS);
                    builder.writeTimeout(180L, TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();
                    // cycle carries ConnectionType only for LBSNL and is empty for every other
                    // code; accno and landlineno are sent as they stand, even when the account
                    // field is hidden.
                    RequestBody body = new FormBody.Builder()
                            .add("type", "eLand")
                            .add("operator", operatorCode)
                            .add("accno", AccountNumber)
                            .add("landlineno", LandlineNo)
                            .add("cycle", operatorCode.equals("LBSNL") ? ConnectionType : "")
                            .build();

                    System.out.println("body==============="+ body.toString());
                    Request request = new Request.Builder()
                            .url(Constant.preBillUrl)
                            .post(body)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Authorization",token)
                            .addHeader("MemberId",id)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody=response.body().string();
                    System.out.println("response==============="+ responseBody);
                    response.message();
                    System.out.println("======preBillUrl========="+ Constant.preBillUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // This reply uses "result" (singular) with bill_details.amount inside; a
                        // missing key throws JSONException and the task returns null.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            JSONObject jsonObjectResult=jObject.getJSONObject("result");
                            JSONObject objectBillDetails = jsonObjectResult.                                  getJSONObject("bill_details");
                            System.out.println("==objectBillDetails======="+objectBillDetails);
                            // getString turns a JSON null into the text "null", which
                            // onPostExecute checks for.
                            Billamount =objectBillDetails.getString("amount");
                            billDetails=objectBillDetails.toString();
                            jsonreplyMsg=jsonObjectResult.toString();
                            return jObject.getString("status");

                        }else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)){
                            jsonreplyMsg=jObject.getString("message");

                            return jObject.getString("status");
                        }
                    }
                    catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }
                catch (IOException e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                return null;
            } else {
                return "NoInternet";
            }
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else if(s.equalsIgnoreCase("Success")){

                // Leaves the amount field as it is when the bill has no amount, e.g. bill_details
                // {"amount":null} gives "null" here.
                if (!Billamount.equals("null")){
                    edi_landlineBillAmount.setText(Billamount);
                }

            }
            else if(s.equals("NoInternet")){
                MainActivity.snakBar("Please Check Internet Connection");
            }

            else
            {
                // Same session handling as the bill-parameter task; if isError was ERROR_TYPE_0
                // but status is not Success, the toast shows the result object text stored in the
                // success branch.
                if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    new PostClass_Logout(getActivity()).execute();
                }else {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }



    /**
     * Shows a message in a grey, vertically centred snackbar with up to 25 lines and a yellow
     * Close action; setDuration(120000) replaces the indefinite length, so it also closes by
     * itself after 120 seconds. It needs getView() to be non-null, that is, after onCreateView has
     * returned.
     */
    public void SnakBar(final String mesg){
        final Snackbar snack = Snackbar.make(getView(), mesg, Snackbar.LENGTH_INDEFINITE);
        View snackView = snack.getView();
        TextView txtv = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        txtv.setMaxLines(25);
        txtv.setText(mesg);
        snack.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snack.dismiss();

            }
        });
        // The cast needs the snackbar view's parent to give FrameLayout layout params; the
        // 10-pixel side margins and centre gravity are set on them.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)snackView.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(10, 0, 10, 0);
        snackView.setLayoutParams(params);
        snack.setActionTextColor(Color.YELLOW);
        snackView.setBackgroundResource(R.drawable.tost_shap_grey);
        snack.setDuration(120000).show();
    }

}
