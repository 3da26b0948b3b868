/*
 * Runs an electricity bill payment form inside a host activity. On creation it downloads the
 * biller list into a spinner. Picking a biller fetches that biller's input rules: field labels,
 * which extra fields to show, and the minimum consumer number length. Entering an amount after a
 * long enough consumer number asks the server for the bill and writes the returned amount back
 * into the amount field. Submit checks the inputs for the chosen operator code and passes them in
 * a Bundle to fragment_Conform_ElectricityRecharge. The fragment's fields are shared state,
 * written by the UI listeners and read by the three AsyncTask inner classes on their background
 * threads.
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
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanRechargeOperator;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Recharge.Adapter.Spiner_Electricity_item_adapter;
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
 * Form values live in plain fields rather than being read from the views each time. The async
 * tasks read operatorCode and ConsumerNumber directly when their background work runs, so they
 * send whatever those fields hold at that moment.
 */
public class fragment_Electricity extends Fragment {
    Button btn_Submit;
    TextView tvheader, tv_consumerNumber, tvBillUnit, tv_ProcessingCycle, tv_PromoCode, tv_DueDate;
    ImageView btn_back;
    Spinner spin_Billername;
    Spiner_Electricity_item_adapter custom_item_adapter;
    /**
     * Index 0 is the placeholder row added by PostClass_ElectricityOperator, so spinner positions
     * match list indices and position 0 means no biller is chosen.
     */
    List<BeanRechargeOperator> operatorList;
    EditText edi_ConsumerNumber, edi_BillingUnit, edi_BillingCity, edi_ProcessingCycle, edi_amount;
    /**
     * Static, so one reference is shared by every instance of this fragment; each call to
     * DialogPromocode replaces it with a new dialog.
     */
    public static Dialog dialogPromocode;
    LinearLayout ll_BillingCity, ll_BIllUnit, llProcessingCycle;
    /**
     * Starts at 0, so before any biller parameters load, a consumer number of one character or
     * more is long enough for the bill lookup.
     */
    int lengthCon = 0;// Min Length for validatoin
    /**
     * billFetchedFor holds operatorCode and ConsumerNumber joined with no separator, e.g. code
     * "E332" and number "12345" give "E33212345"; the amount watcher compares against it to avoid
     * a repeat lookup.
     */
    String ConsumerNumber = "", CompanyName = "", BillingUnit = "", BillingCity = "", ProcessingCycle = "", amount = "", operatorCode = "", billFetchedFor = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electricity, container, false);
        tvheader = view.findViewById(R.id.tvheader);
        btn_back = view.findViewById(R.id.btn_back);
        spin_Billername = view.findViewById(R.id.spin_Billername);
        edi_ConsumerNumber = view.findViewById(R.id.edi_ConsumerNumber);
        edi_BillingUnit = view.findViewById(R.id.edi_BillingUnit);
        edi_BillingCity = view.findViewById(R.id.edi_BillingCity);
        edi_ProcessingCycle = view.findViewById(R.id.edi_ProcessingCycle);
        edi_amount = view.findViewById(R.id.edi_amount);
        tv_consumerNumber = view.findViewById(R.id.tv_consumerNumber);
        tvBillUnit = view.findViewById(R.id.tvBillUnit);
        tv_ProcessingCycle = view.findViewById(R.id.tv_ProcessingCycle);
        tv_PromoCode = view.findViewById(R.id.tv_PromoCode);
        tv_DueDate = view.findViewById(R.id.tv_DueDate);
        ll_BillingCity = view.findViewById(R.id.ll_BillingCity);
        ll_BIllUnit = view.findViewById(R.id.ll_BIllUnit);
        llProcessingCycle = view.findViewById(R.id.llProcessingCycle);
        btn_Submit = view.findViewById(R.id.btn_Submit);

        tvheader.setText("Electricity");
        operatorList = new ArrayList<>();
        // execute() runs onPreExecute synchronously on the UI thread, so operatorList already
        // holds the task's fresh empty list when the adapter below is built on it; the billers
        // appear later, when onPostExecute sets a new adapter.
        new PostClass_ElectricityOperator(getActivity()).execute();

        // The spinner starts out empty and stays empty until the biller request succeeds.
        custom_item_adapter = new Spiner_Electricity_item_adapter(getContext(), operatorList);
        spin_Billername.setAdapter(custom_item_adapter);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        tv_PromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPromocode();
            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All inputs are read again at click time, so the values sent match what is on
                // screen, not only what the watchers last saw.
                ConsumerNumber = edi_ConsumerNumber.getText().toString();
                BillingCity = edi_BillingCity.getText().toString();
                BillingUnit = edi_BillingUnit.getText().toString();
                ProcessingCycle = edi_ProcessingCycle.getText().toString();
                amount = edi_amount.getText().toString();
                // The checks run in this order and only the first failing one is shown; position 0
                // is the placeholder row, so no operator code has been chosen.
                if (spin_Billername.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), ("Please select operator"), Toast.LENGTH_SHORT).show();
                } else if (ConsumerNumber.length() == 0) {
                    // Reuses the consumer number label as the message, so the toast follows
                    // whatever label PostClass_PostFetchBill last set, prefixed by "Please ".
                    String error = tv_consumerNumber.getText().toString();
                    Toast.makeText(getActivity(), ("Please " + error), Toast.LENGTH_SHORT).show();
                } else if ((operatorCode.equals("E235") && ProcessingCycle.length() == 0)) {
                    Toast.makeText(getActivity(), ("Please enter processing cycle "), Toast.LENGTH_SHORT).show();
                } else if ((operatorCode.equals("E342") && ProcessingCycle.length() == 0)) {
                    Toast.makeText(getActivity(), ("Please enter processing cycle "), Toast.LENGTH_SHORT).show();
                } else if ((operatorCode.equals("E342") && BillingUnit.length() == 0)) {
                    Toast.makeText(getActivity(), ("Please enter bill unit "), Toast.LENGTH_SHORT).show();
                } else if ((operatorCode.equals("E332") && BillingCity.length() == 0)) {
                    Toast.makeText(getActivity(), ("Please enter billing city "), Toast.LENGTH_SHORT).show();
                } else if (amount.length() == 0) {
                    Toast.makeText(getActivity(), ("Amount is required"), Toast.LENGTH_SHORT).show();
                } else if (amount.equals("0") || amount.equals("00") || amount.equals("000") || amount.equals("0000") || amount.equals("00000")) {
                    Toast.makeText(getActivity(), ("Please enter valid amount "), Toast.LENGTH_SHORT).show();
                } else {
                    // The confirm fragment reads these keys; the consumer number travels under
                    // "mobileno" and the biller's display name under "operator".
                    Fragment fragment = new fragment_Conform_ElectricityRecharge();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobileno", ConsumerNumber);
                    bundle.putString("type", "Electricity");
                    bundle.putString("operatorCode", operatorCode);
                    bundle.putString("operator", CompanyName);
                    bundle.putString("billingunit", BillingUnit);
                    bundle.putString("billingCity", BillingCity);
                    bundle.putString("processCycle", ProcessingCycle);
                    bundle.putString("amount", amount);
                    fragment.setArguments(bundle);
                    // Added to the back stack, so Back returns to this form; the bundle already
                    // holds copies of the strings, so clearing the fields below does not affect
                    // it.
                    getFragmentManager().beginTransaction().replace(R.id.container_main, fragment).addToBackStack(null).commit();
                    // Each setText here fires the text watchers. ConsumerNumber and amount become
                    // empty, so the amount watcher's length checks stop any lookup.
                    edi_ConsumerNumber.setText("");
                    edi_BillingUnit.setText("");
                    edi_ProcessingCycle.setText("");
                    edi_BillingCity.setText("");
                    edi_amount.setText("");
                }
            }
        });

        spin_Billername.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder again does nothing, so operatorCode and CompanyName
                // keep the previously chosen biller.
                if (position > 0) {
                    // The display name comes from the selected item's toString(), which is what
                    // the confirm screen receives as "operator".
                    CompanyName = parent.getSelectedItem().toString();
                    // Indexing operatorList by spinner position works only because the adapter
                    // wraps this same list with the placeholder at index 0.
                    operatorCode = operatorList.get(position).getOperator_code();
                    Log.d("position", "=========" + position);
                    Log.d("OperatorCode", "=========" + operatorCode);

                    // Login is judged only by a non-null "LoggedIn" preference. Without it,
                    // Constant.login is called and no parameters are fetched, although
                    // operatorCode has already changed above.
                    if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
                        // A spinner also reports its initial selection after an adapter is set;
                        // that is position 0, so the check above stops it from reaching this
                        // request.
                        new PostClass_PostFetchBill(getActivity()).execute();
                    } else {
                        Constant.login(getContext());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        edi_ConsumerNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept current on every edit so the amount watcher can test the length against
                // lengthCon before the user presses submit.
                ConsumerNumber = s.toString();
            }
        });
        edi_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher also fires when PostClass_PreBill or a clear writes to edi_amount,
                // not only on typing.
                amount = s.toString();

                Log.d("operatorCode", "====l======" + operatorCode);
                Log.d("ConsumerNumber", "====l======" + ConsumerNumber);
                Log.d("amount", "====l======" + amount);
                // This is the only place a bill amount lookup starts. It needs a biller, a
                // consumer number longer than lengthCon, and a non-empty amount. Clearing the
                // amount field elsewhere leaves amount empty, so clearing alone never sends a
                // request. The fetched amount written back here does not start another lookup:
                // each number is looked up once each time its biller is chosen.
                if (operatorCode.length() > 0 && ConsumerNumber.length() > lengthCon && amount.length() > 0 && !billFetchedFor.equals(operatorCode + ConsumerNumber)) {
                    Log.d("amount", "====after======" + amount);
                    // The same login check as on biller selection.
                    if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
                        // Recorded before the request starts and never cleared on failure, so a
                        // failed lookup is not retried for the same biller and number until the
                        // biller is chosen again.
                        billFetchedFor = operatorCode + ConsumerNumber;
                        // The task reads operatorCode and ConsumerNumber from the fragment fields
                        // when its background work runs, not from their values at this moment.
                        new PostClass_PreBill(getActivity()).execute();
                    } else {
                        Constant.login(getContext());
                    }
                }
            }
        });

        return view;
    }

    /**
     * Builds and shows a new promo code dialog on each tap. Apply only checks that the field is
     * non-empty and sets or clears the error label; the entered code is not stored or sent from
     * here.
     */
    private void DialogPromocode() {
        dialogPromocode = new Dialog(getContext());
        dialogPromocode.setContentView(R.layout.dialog_promo_code);
        ImageView imgbtn_close = dialogPromocode.findViewById(R.id.imgbtn_close);
        // These locals are used inside the listeners below, so they must stay effectively final.
        EditText et_promode = dialogPromocode.findViewById(R.id.et_promode);
        TextView tv_apply = dialogPromocode.findViewById(R.id.tv_apply);
        TextView tv_error_promocode = dialogPromocode.findViewById(R.id.tv_error_promocode);
        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPromocode.dismiss();
            }
        });
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_promode.getText().toString().length() == 0) {
                    tv_error_promocode.setText("Enter promo code");
                } else {
                    tv_error_promocode.setText("");
                }
            }
        });
        dialogPromocode.show();
    }

    /**
     * Shows a message as a long-lasting Snackbar with a Close action. It needs getView() to be
     * non-null, so it works only while this fragment's view exists.
     */
    public void ElectrictyBar(String mesg) {
        final Snackbar snack = Snackbar.make(getView(), mesg, Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snack.getView().findViewById(R.id.snackbar_text);
        // Lets long server messages wrap up to 25 lines instead of being cut off.
        textView.setMaxLines(25);
        textView.setText(mesg);

        snack.setAction("Close", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snack.dismiss();
            }
        });

        View view = snack.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;


        // Margins are in pixels, not dp, so they look narrower on denser screens.
        params.setMargins(10, 0, 10, 0);
        view.setLayoutParams(params);
        snack.setActionTextColor(Color.YELLOW);
        view.setBackgroundResource(R.drawable.tost_shap_grey);
        // setDuration replaces the LENGTH_LONG given to make, so the bar stays up for 120000 ms,
        // two minutes, unless Close is pressed.
        snack.setDuration(120000).show();
    }

    //------------------------------------ AsyncTask Class For Get Bill DEtail Using APi--------------------------------------------------------//

    class PostClass_PreBill extends AsyncTask<String, Void, String> {
        /**
         * On success this holds the result object as text; on an ERROR_TYPE_1 reply it holds the
         * server message. onPostExecute toasts it for any status other than success.
         */
        String jsonreplyMsg;
        JSONObject jObject;
        /**
         * Stays empty unless the success branch runs. Android's getString turns a JSON null into
         * the text "null", which onPostExecute checks for before writing the field.
         */
        String Billamount = "";
        ProgressDialog progress;
        private Context context = null;

        /**
         * The activity passed in serves as the context for the progress dialog, connectivity
         * check, preferences and toasts.
         */
        public PostClass_PreBill(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the request; onPostExecute dismisses it whatever the
            // outcome.
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // checking internet is on or not
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // With no active connected network, no request is made and "NoInternet" is returned
            // for onPostExecute to report.
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // The saved member id and token go into the MemberId and Authorization
                    // headers, which tie the bill lookup to the logged-in user.
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);

                    System.out.println("operatorCode===============" + operatorCode);
                    System.out.println("ConsumerNumber===============" + ConsumerNumber);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Connect, read and write timeouts are each 180 seconds, so a stalled server
                    // keeps the progress dialog up for up to three minutes per phase.
                    builder.connectTimeout(180, TimeUnit.SECONDS);
                    builder.readTimeout(180, TimeUnit.SECONDS);
                    builder.writeTimeout(180, TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();


                    // The bill lookup is a form POST with type "ebill", the biller code as
                    // "operator" and the consumer number as "accno".
                    RequestBody body = new FormBody.Builder().
                            add("type", "ebill").
                            add("operator", operatorCode).
                            add("accno", ConsumerNumber).
                            build();


                    Request request = new Request.Builder()
                            .url(Constant.preBillUrl)
                            .post(body)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Authorization", token)
                            .addHeader("MemberId", id)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    // The whole body is read into one string before parsing.
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println("======preBillUrl=========" + Constant.preBillUrl);


                    try {
                        jObject = new JSONObject(responseBody);
                        // Only the two isError values are handled. Any other value, a
                        // JSONException or an IOException falls through to return null, which
                        // onPostExecute shows as the server not responding.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {

                            JSONObject jsonObjectResult = jObject.getJSONObject("result");
                            JSONObject objectBillDetails = jsonObjectResult.getJSONObject("bill_details");
                            System.out.println("==objectBillDetails=======" + objectBillDetails);
                            // The amount sits at result.bill_details.amount. A missing key throws
                            // JSONException, so that reply is also treated as no response.
                            Billamount = objectBillDetails.getString("amount");
                            jsonreplyMsg = jsonObjectResult.toString();
                            // The status string decides the outcome in onPostExecute, where it is
                            // compared to "success" ignoring case.
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {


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
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();

            // Results are handled in four ways: null for a failed or unreadable reply, success, no
            // network, and any other status, which shows jsonreplyMsg.
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equalsIgnoreCase("success")) {

                if (!Billamount.equals("null")) {
                    // Writing the field fires the amount watcher again; billFetchedFor already
                    // matches, so no second lookup starts.
                    edi_amount.setText(Billamount);
                }
            } else if (s.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // A message containing the session-expired text also starts PostClass_Logout after
                // the toast; other messages are only toasted.
                if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    new PostClass_Logout(getActivity()).execute();

                } else {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

//------------------------------------ AsyncTask Class For Get Operator  Detail Using APi--------------------------------------------------------//

    class PostClass_ElectricityOperator extends AsyncTask<String, Void, String> {
        /**
         * Set to the status on a successful reply but not used when showing results.
         */
        String jsonreplyMsg;
        JSONObject jObject;
        /**
         * Filled on the background thread and handed to operatorList only in onPostExecute on the
         * UI thread, so the adapter's list is never changed off the UI thread.
         */
        List<BeanRechargeOperator> rows = new ArrayList<>();
        ProgressDialog progress;
        private Context context = null;

        public PostClass_ElectricityOperator(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            // operatorList is replaced here, before onCreateView builds the spinner's adapter on
            // it. The billers are read into this task's own rows and added to it in onPostExecute.
            operatorList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            // checking internet is on or not
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(180, TimeUnit.SECONDS);
                    builder.readTimeout(180, TimeUnit.SECONDS);
                    builder.writeTimeout(180, TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();

                    // The biller list is a plain GET with only the API key header, so it needs no
                    // login.
                    Request request = new Request.Builder().url(Constant.electricitycodesUrl).get().addHeader("x-api-key", Constant.X_Api_key).addHeader("Cache-Control", "no-cache").addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd").build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println("======electricitycodesUrl=========" + Constant.electricitycodesUrl);

                    try {
                        jObject = new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            // The billers are the children of results.EBILL, one JSON object per
                            // key; the spinner order follows the iteration order of keys().
                            JSONObject jsonObjectResult = jObject.getJSONObject("results");
                            JSONObject jsonobjectEBILL = jsonObjectResult.getJSONObject("EBILL");
                            System.out.println("==jsonobjectEBILL========" + jsonobjectEBILL);
                            if (jsonobjectEBILL != null) {
                                // The placeholder is added first so it takes index 0, which
                                // onItemSelected and the submit check treat as no selection.
                                rows.add(new BeanRechargeOperator("Select Biller Name ", "", "", ""));
                                Iterator<String> iterator = jsonobjectEBILL.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    System.out.println("key===============" + key);
                                    JSONObject jsonObjectChild = jsonobjectEBILL.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectChild);
                                    // Each biller needs all four fields. One missing field throws
                                    // JSONException and makes the task return null, so a partly
                                    // read list is never shown.
                                    rows.add(new BeanRechargeOperator(jsonObjectChild.getString("operator_name"), jsonObjectChild.getString("operator_code"), jsonObjectChild.getString("logo"), jsonObjectChild.getString("operator_type")));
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

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equalsIgnoreCase("Success")) {
                // The rows read in doInBackground join operatorList here, on the UI thread, and a
                // new adapter shows them.
                operatorList.addAll(rows);
                // Setting a new adapter resets the spinner to position 0, the placeholder.
                custom_item_adapter = new Spiner_Electricity_item_adapter(getContext(), operatorList);
                spin_Billername.setAdapter(custom_item_adapter);
            } else if (s.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // Any other status is shown as it is in the host activity's snackbar.
                MainActivity.snakBar(s);
            }
        }
    }

    //------------------------------------ AsyncTask Class For Get Fetch Bill Params Detail Using APi--------------------------------------------------------//

    class PostClass_PostFetchBill extends AsyncTask<String, Void, String> {
        String jsonreplyMsg;
        JSONObject jObject;
        /**
         * Kept as a field, although only doInBackground reads from it.
         */
        JSONObject jsonObjectResult;
        ProgressDialog progress;
        String dueDate = "";
        /**
         * number and length_Format_of_number become the consumer number label in onPostExecute;
         * account and its format are read only for E342 and stay empty for other billers.
         */
        String number = "";
        String length_Format_of_number = "";
        String account = "";
        String length_format_of_account = "";
        private Context context = null;

        public PostClass_PostFetchBill(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // checking internet is on or not
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    System.out.println("operatorCode=============" + operatorCode);
                    // A default client, so this request uses OkHttp's default timeouts rather than
                    // the 180 seconds used by the other two tasks.
                    OkHttpClient client = new OkHttpClient();


                    // Parameters are looked up by biller code alone, as a form POST with type
                    // "epost" and the code as "id", without member or token headers.
                    RequestBody body = new FormBody.Builder().
                            add("type", "epost").
                            add("id", operatorCode).
                            build();

                    Request request = new Request.Builder()
                            .url(Constant.fetchBillParamsUrl)
                            .post(body)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println("======fetchBillParamsUrl=========" + Constant.fetchBillParamsUrl);


                    try {
                        jObject = new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonObjectResult = jObject.getJSONObject("results");
                            number = jsonObjectResult.getString("number");
                            length_Format_of_number = jsonObjectResult.getString("length_Format_of_number");
                            // The due date is read from the "isdueDate" key and later shown as it
                            // is, with no parsing.
                            dueDate = jsonObjectResult.getString("isdueDate");


                            if (operatorCode.equals("E342")) {
                                length_format_of_account = jsonObjectResult.getString("length_format_of_account");
                                account = jsonObjectResult.getString("account");
                            }
                            // lengthCon goes back to 0 when the server sends an empty or "null"
                            // format, so no threshold from a previously selected biller stays in
                            // force.
                            lengthCon = 0;
                            if (length_Format_of_number.length() > 0 && !length_Format_of_number.equals("null")) {
                                System.out.println("======length_Format_of_number=========" + length_Format_of_number);
                                // The pattern splits on either a dash or a space, so a format such
                                // as "11 digits" gives "11" as its first part.
                                String[] charstr = length_Format_of_number.split("-| ");
                                System.out.println("======charstr=========" + charstr.toString());
                                int chardigit = Integer.parseInt(charstr[0]);
                                System.out.println("=====chardigit========" + chardigit);
                                // Worked example: a format of "10-12" splits on the dash into
                                // "10", so lengthCon becomes 9, and the amount watcher starts
                                // asking for a bill once the consumer number is longer than 9
                                // characters, i.e. at 10. A first token that is not a number
                                // ends the task as an unusable reply.
                                lengthCon = chardigit - 1;
                                System.out.println("======lengthCon=========" + lengthCon);
                            }
                            // Any status other than Success is toasted from this message.
                            jsonreplyMsg = jObject.optString("message");
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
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
            } else {
                return "NoInternet";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();

            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (s.equalsIgnoreCase("success")) {

                // For E342 the bill unit label is "Enter <format> <account>" when the server sends
                // both values; otherwise it falls back to the fixed four-digit text.
                if (operatorCode.equals("E342") && length_format_of_account.length() > 0 && account.length() > 0 && !length_format_of_account.equals("null") && !account.equals("null")) {
                    tvBillUnit.setText("Enter " + length_format_of_account + " " + account);
                } else {
                    tvBillUnit.setText("Enter 4 Digits Billing Unit");
                }


                // The consumer number label is built the same way, falling back to "Consumer
                // Number" when either value is empty or the text "null".
                if (length_Format_of_number.length() > 0 && number.length() > 0 && !length_Format_of_number.equals("null") && !number.equals("null")) {
                    tv_consumerNumber.setText("Enter " + length_Format_of_number + " " + number);
                } else {
                    tv_consumerNumber.setText("Consumer Number");
                }


                // Only the fields that the submit checks require for the chosen code are made
                // visible; every other biller gets them hidden.
                if (operatorCode.equals("E342") || operatorCode.equals("E235")) {
                    llProcessingCycle.setVisibility(View.VISIBLE);
                } else {
                    llProcessingCycle.setVisibility(View.GONE);
                }
                if ((operatorCode.equals("E342"))) {
                    ll_BIllUnit.setVisibility(View.VISIBLE);
                } else {
                    ll_BIllUnit.setVisibility(View.GONE);
                }

                if (operatorCode.equals("E332")) {
                    ll_BillingCity.setVisibility(View.VISIBLE);
                } else {
                    ll_BillingCity.setVisibility(View.GONE);
                }

                tv_DueDate.setText("Due Date: " + dueDate);

                // Inputs are cleared after a new biller's parameters load, so values typed for the
                // previous biller are not sent with the new operator code, and the number typed
                // next is looked up again.
                billFetchedFor = "";
                // These setText calls fire the watchers, which set ConsumerNumber and amount to
                // empty, so clearing alone starts no bill lookup.
                edi_ConsumerNumber.setText("");
                edi_BillingUnit.setText("");
                edi_BillingCity.setText("");
                edi_ProcessingCycle.setText("");
                edi_amount.setText("");

            } else if (s.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // A session-expired message also logs the user out; any other non-success status
                // is only toasted.
                if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    new PostClass_Logout(getActivity()).execute();

                } else {
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
