/*
 * Lets a logged-in user pick a saved beneficiary and send an amount to it over HTTP. On creation
 * the screen starts a background fetch of the member's beneficiaries. When the fetch succeeds, the
 * rows go into bankList and a spinner adapter, and each spinner selection copies one row's code,
 * name, account and IFSC into fragment fields and the detail labels. Pressing submit checks the
 * typed amount and starts a second background task that posts those same fields with the amount,
 * then on success swaps in a status screen carrying the transfer results. Both tasks read the
 * member id and token from stored preferences, and a session-expired reply starts a logout.
 */
package com.lorsaza.sionlinewallet.MoneyTransfer.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanViewBeneficiaryItem;
import com.lorsaza.sionlinewallet.MoneyTransfer.Adapter.Spiner_BankMoney_adapter;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_SendMoney extends Fragment implements AdapterView.OnItemSelectedListener {
    ImageView btn_back;
    TextView tvheader,tvBeneftype,tv_AccountNo,tv_AccountType,tv_ifsc_code;;
    Spinner spin_bank;
    /**
     * Backing list for the spinner. Spinner positions equal indexes here because each adapter is
     * built over this list, so onItemSelected can index it directly.
     */
    public List<BeanViewBeneficiaryItem> bankList;
    EditText edi_amount;
    Button btn_Submit;

    /**
     * These six fields are copied from the selected beneficiary row by onItemSelected and read on
     * a worker thread by the transfer task. They stay empty until a row is selected.
     */
    String BeneficiaryCode="";
    String BeneficiaryName="";
    String AccountNumber="";
    String IFSC="";
    String Beneftype="";
    String AccountType="";
    /**
     * Set from the amount box on each submit press, before the transfer task starts, and later
     * passed to the status screen.
     */
    String amount="";

    Spiner_BankMoney_adapter spiner_bankMoney_adapter;

    public fragment_SendMoney() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_send_money, container, false);

        tvheader = (TextView)view.findViewById(R.id.tvheader);
        tvBeneftype = (TextView)view.findViewById(R.id.tvBeneftype);
        tv_AccountNo = (TextView)view.findViewById(R.id.tv_AccountNo);
        tv_AccountType = (TextView)view.findViewById(R.id.tv_AccountType);
        tv_ifsc_code = (TextView)view.findViewById(R.id.tv_ifsc_code);

        btn_back =(ImageView)view.findViewById(R.id.btn_back);

        edi_amount = (EditText)view.findViewById(R.id.edi_amount);
        spin_bank =(Spinner)view.findViewById(R.id.spin_Bank);
        btn_Submit =(Button)view.findViewById(R.id.btn_Submit);

        tvheader.setText("Send Money");
        // Gives the spinner a non-null list; when the user is not logged in, no fetch runs and
        // this empty list is the one the adapter wraps.
        bankList = new ArrayList<>();

        // Selections drive onItemSelected, which fills both the detail labels and the fields the
        // transfer request sends.
        spin_bank.setOnItemSelectedListener(this);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system back key.
                getActivity().onBackPressed();
            }
        });

        // A non-null LoggedIn preference is the only login check here; without it the fetch is
        // skipped and Constant.login is called instead.
        if(StorePrefs.getDefaults("LoggedIn", getContext()) !=null){
            new PostClass_ViewBeneficiary(getActivity()).execute();
        }else {
            Constant.login(getContext());
        }

        // When a fetch ran, this adapter wraps the list made in the task's onPreExecute, and it
        // stays empty until onPostExecute sets a filled one.
        spiner_bankMoney_adapter = new  Spiner_BankMoney_adapter(getContext(),bankList);
        spin_bank.setAdapter(spiner_bankMoney_adapter);

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stored in the fragment field so the transfer task's worker thread and the status
                // bundle both read this same value.
                amount = edi_amount.getText().toString();

                // Empty input is rejected first, then only the exact strings of one to five zeros,
                // so "0" and "00000" each show a toast while "50" starts the transfer.
                if(amount.length()==0){
                    Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();
                }else if(amount.equals("0")||
                        amount.equals("00")||
                        amount.equals("000")||
                        amount.equals("0000")||
                        amount.equals("00000")){
                    Toast.makeText(getActivity(),"Enter valid  amount !", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The transfer sends whichever beneficiary fields onItemSelected stored last,
                    // together with amount.
                    new PostClass_BalanceTransfer(getActivity()).execute();
                }
            }
        });
        return view;
    }

    /**
     * Each call overwrites all six beneficiary fields and the four labels, so the latest selection
     * decides who the transfer goes to.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        BeneficiaryCode  = bankList.get(i).getBeneficiaryCode();
        BeneficiaryName  = bankList.get(i).getBeneficiaryName();
        AccountNumber    = bankList.get(i).getAccountNumber();
        IFSC             = bankList.get(i).getIFSC();
        Beneftype        = bankList.get(i).getBeneficiaryType();
        AccountType      = bankList.get(i).getAccountType();

        tvBeneftype.setText(Beneftype);
        tv_AccountNo.setText(AccountNumber);
        tv_AccountType.setText(AccountType);
        tv_ifsc_code.setText(IFSC);
    }

    /**
     * Nothing is cleared here, so the fields keep the previous selection's values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Fetches the member's beneficiaries on a worker thread and hands them to the spinner on the
     * main thread. doInBackground returns "NoInternet", the server's status string, or null when
     * parsing or I/O fails or result_error matches neither known code, and onPostExecute branches
     * on that value.
     */
    class PostClass_ViewBeneficiary extends AsyncTask<String, Void, String> {
        String jsonreplyMsg;
        JSONObject jObject;
        ProgressDialog progress;
        private Context context;
        /**
         * Card data from the reply; the same values are copied into every beneficiary row, and
         * they stay empty unless CardExists is Y.
         */
        String CardExists="", Mobileno="", Balance="", RemitLimitAvailable="",ActiveCard="";
        /**
         * Filled only on the worker thread and merged into bankList on the main thread in
         * onPostExecute.
         */
        List<BeanViewBeneficiaryItem> beneficiaryList = new ArrayList<>();

        public PostClass_ViewBeneficiary(Context c) {
            this.context=c;
        }

        @Override
        protected void onPreExecute() {

            // Not cancelable, so the back key cannot dismiss it; it closes in onPostExecute.
            progress = new ProgressDialog(context);
            progress.setMessage("Loading...");
            progress.setCancelable(false);
            progress.show();
            // This runs inside execute(), before onCreateView builds the spinner adapter over
            // this list. The worker fills the task's own beneficiaryList; onPostExecute adds it
            // here and builds a new adapter over this list when the fetch succeeds.
            bankList = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // With no connected active network, the task returns "NoInternet" without sending any
            // request.
            if (netInfo != null && netInfo.isConnected()) {

                try {

                    // The member id goes both into the form body and into a MemberId header; the
                    // token becomes the Authorization header.
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);

                    System.out.println("id===============" + id);

                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // The only form field is MemberId.
                    RequestBody body = new FormBody.Builder()
                            .add("MemberId",id)
                            .build();

                    // Credentials travel in headers: the stored token, plus the API key and
                    // client-service constants.
                    Request request = new Request.Builder()
                            .url(Constant.beneficiarylistUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service",Constant.Client_Service)
                            .addHeader("MemberId",id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    // A blocking call, which is allowed here because doInBackground runs off the
                    // main thread.
                    Response response = client.newCall(request).execute();
                    // string() reads the whole body once; every later check works on this copy.
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replyMsg = response.message();

                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.beneficiarylistUrl );

                    try {
                        jObject = new JSONObject(responseBody);
                        // A session-expired reply is found by a plain substring match on the raw
                        // body, before a results object is required, and its message and status
                        // come from the top level.
                        if (responseBody.contains(Constant.Your_session_has_been_expired)){
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }
                        else {
                            JSONObject jsonObjectResult = jObject.getJSONObject("results");
                            System.out.println("jsonObjectResult===============" + jsonObjectResult);

                            // ERROR_TYPE_0 means success: card details and beneficiary rows are
                            // parsed, then the results status is returned for onPostExecute to
                            // compare with Success.
                            if(jsonObjectResult.getString("result_error").equals(Constant.ERROR_TYPE_0)){
                                JSONObject objectbenf_details = jsonObjectResult.getJSONObject("benf_details");
                                System.out.println("objectbenf_details===========" + objectbenf_details);

                                CardExists=objectbenf_details.getString("CardExists");
                                // Only a Y flag reads CardDetail, and the flag is rewritten as Yes
                                // for display; any other value is kept as sent.
                                if(CardExists.equals("Y")) {

                                    CardExists="Yes";

                                    JSONObject jsonCardDetail = objectbenf_details.getJSONObject("CardDetail");
                                    Mobileno = jsonCardDetail.getString("Mobileno");
                                    Balance = jsonCardDetail.getString("Balance");
                                    RemitLimitAvailable = jsonCardDetail.getString("RemitLimitAvailable");
                                    ActiveCard = jsonCardDetail.getString("Active");
                                }
                                JSONObject objectBeneficiary = objectbenf_details.getJSONObject("Beneficiary");
                                // Beneficiary is an object whose values are the records, so its
                                // keys are walked and each value becomes one row.
                                Iterator<String> keyItr = objectBeneficiary.keys();
                                while (keyItr.hasNext()) {

                                    String key = keyItr.next();

                                    System.out.println("key===============" + key);

                                    JSONObject objectTag = objectBeneficiary.getJSONObject(key);
                                    System.out.println("objectTAG0===============" + objectTag);

                                    // Each row carries the card values first, then seven
                                    // beneficiary fields. A missing field throws JSONException,
                                    // which drops the partial list, because the null result never
                                    // reaches the addAll in onPostExecute.
                                    beneficiaryList.add(new BeanViewBeneficiaryItem(CardExists,Mobileno,Balance,RemitLimitAvailable,ActiveCard,
                                            objectTag.getString("BeneficiaryCode"),
                                            objectTag.getString("BeneficiaryName"),
                                            objectTag.getString("BeneficiaryType"),
                                            objectTag.getString("AccountNumber"),
                                            objectTag.getString("AccountType"),
                                            objectTag.getString("IFSC"),
                                            objectTag.getString("Active")));
                                }
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");
                            }
                            else if(jsonObjectResult.getString("result_error").equals(Constant.ERROR_TYPE_1)){
                                // For ERROR_TYPE_1 the message is a nested object, so it is kept
                                // as its JSON text.
                                jsonreplyMsg= jsonObjectResult.getJSONObject("message").toString();
                                return  jsonObjectResult.getString("status");
                            }
                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e1) {
                    progress.dismiss();
                    e1.printStackTrace();
                }

            } else {
                return "NoInternet";
            }
            // Reached after a caught exception or an unrecognised result_error, and leads to the
            // null branch in onPostExecute.
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before any branching, so every outcome closes the dialog.
            progress.dismiss();
            // null means the worker failed; the snackbar goes through MainActivity's static
            // helper.
            if(s==null){
                progress.dismiss();
                MainActivity.snakBar("Server not responding! Please try again later.");
            }
            else if(s.equalsIgnoreCase("Success")) {

                // The fetched rows join bankList on the main thread. Setting a new adapter fires
                // onItemSelected for the first entry, which fills the detail fields.
                bankList.addAll(beneficiaryList);
                spiner_bankMoney_adapter = new  Spiner_BankMoney_adapter(getContext(),bankList);
                spin_bank.setAdapter(spiner_bankMoney_adapter);
            }
            else if(s.equals("NoInternet")){
                progress.dismiss();
                Toast.makeText(context,"Please Check Internet Connection",Toast.LENGTH_LONG).show();
                Constant.CheckInternet(context);
            }
            else if(jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){
                Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            }
        }
    }

    /**
     * Posts one transfer to the selected beneficiary and opens the status screen on success. It
     * reads the fragment's beneficiary fields and amount on the worker thread, so they must be set
     * before execute(). Like the fetch task, it returns "NoInternet", the server status, or null.
     */
    class PostClass_BalanceTransfer extends AsyncTask<String, Void, String> {
        String jsonreplyMsg;
        JSONObject jObject;

        ProgressDialog progress;
        private Context context;

        /**
         * Filled from a successful reply and handed on to the status screen.
         */
        String TransferStatus="";
        String message="";
        String FundTransno="";
        String PaymentId="";

        /**
         * Read from the nested BankDetail object of a successful reply.
         */
        String BankName="";

        public PostClass_BalanceTransfer(Context c) {
            this.context=c;
        }

        @Override
        protected void onPreExecute() {

            progress = new ProgressDialog(context);
            progress.setMessage(" Please wait Sending Money ...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {

                try {

                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);

                    System.out.println("id===============" + id);
                    System.out.println("BeneficiaryName===============" + BeneficiaryName);
                    System.out.println("AccountNumber===============" + AccountNumber);
                    System.out.println("IFSC===============" + IFSC);
                    System.out.println("BeneficiaryCode===============" + BeneficiaryCode);
                    System.out.println("amount===============" + amount);

                    // Connect, read and write timeouts are each set to 180 seconds for this call;
                    // the fetch task uses a default client.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(180, TimeUnit.SECONDS);
                    builder.readTimeout(180,TimeUnit.SECONDS);
                    builder.writeTimeout(180,TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();

                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

                    // The form carries fixed mtype and mode values plus the stored beneficiary
                    // fields, and the amount is sent exactly as typed.
                    RequestBody body = new FormBody.Builder()
                            .add("mtype","33")
                            .add("mode",   "Balance Transfer")
                            .add("BeneficiaryName", BeneficiaryName)
                            .add("AccountNumber",AccountNumber)
                            .add("IFSC",IFSC)
                            .add("BeneficiaryCode",BeneficiaryCode)
                            .add("benAmount",amount)
                            .build();

                    // Uses the same header set as the beneficiary fetch, but sends to the transfer
                    // URL.
                    Request request = new Request.Builder()
                            .url(Constant.kycdmtRegisterUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service",Constant.Client_Service)
                            .addHeader("MemberId",id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    String replyMsg = response.message();

                    System.out.println(getClass().getCanonicalName() + "======Url===" + Constant.kycdmtRegisterUrl );

                    try {

                        jObject = new JSONObject(responseBody);
                        // Same substring check for session expiry as the fetch task, read from the
                        // top level.
                        if (responseBody.contains(Constant.Your_session_has_been_expired)){
                            jsonreplyMsg = jObject.getString("message");
                            return jObject.getString("status");
                        }
                        else {
                            JSONObject jsonObjectResult = jObject.getJSONObject("results");
                            System.out.println("jsonObjectResult===============" + jsonObjectResult);

                            // Any occurrence of the text isError in the raw body takes this
                            // branch, which reads message and status from results without further
                            // checks.
                            if(responseBody.contains("isError")){
                                jsonreplyMsg= jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");
                            }
                            else if(jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_0)){

                                TransferStatus= jsonObjectResult.getString("TransferStatus");
                                message= jsonObjectResult.getString("message");
                                FundTransno= jsonObjectResult.getString("FundTransno");
                                PaymentId= jsonObjectResult.getString("PaymentId");

                                JSONObject objectBankDetail=jsonObjectResult.getJSONObject("BankDetail");
                                BankName=objectBankDetail.getString("BankName");
                                jsonreplyMsg = jsonObjectResult.getString("message");
                                return jsonObjectResult.getString("status");
                            }
                            else if(jsonObjectResult.getString("isErrror").equals(Constant.ERROR_TYPE_1)){
                                // Only the message is kept, and the returned status picks the
                                // branch in onPostExecute.
                                jsonreplyMsg= jsonObjectResult.getString("message");
                                return  jsonObjectResult.getString("status");
                            }
                        }
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException e1) {
                    progress.dismiss();
                    e1.printStackTrace();
                }

            } else {
                return "NoInternet";
            }
            // Reached after a caught exception or an unmatched isErrror value.
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment may have been detached while the request ran, and the success and
            // internet branches need getFragmentManager() and getContext(), so nothing is shown
            // then.
            if (!isAdded()) return;
            progress.dismiss();
            // null covers I/O and parse failures, after which the transfer may still have gone
            // through, so the user is pointed to the transaction history instead of being told it
            // failed.
            if(s==null){
                progress.dismiss();
                MainActivity.snakBar("Your Request is Processed,Kindly Check transaction history for status update.");
            }
            else if(s.equalsIgnoreCase("Success")){

                System.out.println("TransferStatus===============" + TransferStatus);
                System.out.println("message===============" + message);
                System.out.println("FundTransno===============" + FundTransno);
                System.out.println("PaymentId===============" + PaymentId);
                System.out.println("BeneficiaryName===============" + BeneficiaryName);
                System.out.println("BankName===============" + BankName);
                System.out.println("AccountNo===============" + AccountNumber);
                System.out.println("amount===============" + amount);

                // The status screen gets the reply fields plus the beneficiary name, account
                // number and amount taken from this fragment's fields.
                Fragment fragment = new fragment_MoneyTransaction_Status();
                Bundle bundle = new Bundle();
                bundle.putString("TransferStatus", TransferStatus);
                bundle.putString("message", message);
                bundle.putString("FundTransno", FundTransno);
                bundle.putString("PaymentId", PaymentId);
                bundle.putString("name", BeneficiaryName);
                bundle.putString("BankName", BankName);
                bundle.putString("AccountNo", AccountNumber);
                bundle.putString("amount", amount);

                fragment.setArguments(bundle);
                // commitAllowingStateLoss lets the swap go ahead even after the activity has saved
                // its state, though the transaction can then be lost on restore.
                getFragmentManager().beginTransaction().replace(R.id.container_main, fragment).commitAllowingStateLoss();
                Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
            }
            else if(s.equals("NoInternet")){
                progress.dismiss();
                Constant.CheckInternet(getContext());
                MainActivity.snakBar("Please Check Internet Connection");
            }
            else if(jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){
                Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
                new PostClass_Logout(context).execute();
            }else {
                // Any other status shows the server message as a toast.
                Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
            }
        }
    }
}
