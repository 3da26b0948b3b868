/*
 * Shows a confirmation screen for an electricity bill payment from values passed in the fragment
 * arguments, then posts the payment to the recharge endpoint and routes on the reply. onCreateView
 * copies the arguments into fields, shows the extra billing rows only for certain operator codes,
 * and wires the back, promo-code and pay actions. PostClass_Recharge reads those same fields on a
 * worker thread and sends them with the stored member id and token. It then fills rechargeStatus,
 * transactionId, result and its own message for onPostExecute. A success reply replaces this
 * screen with fragment_Recharge_Status carrying those values; any other outcome shows a toast, and
 * a session-expired message also calls Constant.login.
 */
package com.lorsaza.sionlinewallet.Recharge.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_Conform_ElectricityRecharge extends Fragment {

    /**
     * result holds the server's result text, set by the background task and forwarded to the
     * status screen; onPostExecute's parameter of the same name shadows it.
     */
    String mobileNo,amount,operator,result,type,operatorCode,operatorType;
    String rechargeStatus,transactionId;
    TextView tv_rechargeType,tv_mobileNo,tv_operator,tv_amount,tv_total,tv_PromoCode;
    TextView tv_BillingUnit,tv_ProcessCycle,tv_BillingCity;
    LinearLayout ll_BillingUnit,ll_BillingCity,ll_ProcessCycle;

    Button btn_makepayment;
    TextView tvheader;
    ImageView btn_back;
    /**
     * These stay empty unless the operator code calls for them, and the request sends all three
     * either way.
     */
    String BillingUnit="",BillingCity="",ProcessCycle="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_conform_electricity_recharge, container, false);

        tvheader =(TextView)view.findViewById(R.id.tvheader);
        btn_back =(ImageView) view.findViewById(R.id.btn_back);
        tv_rechargeType =(TextView)view.findViewById(R.id.tv_rechargeType);
        tv_mobileNo =(TextView)view.findViewById(R.id.tv_mobileNo);
        tv_operator =(TextView)view.findViewById(R.id.tv_operator);
        tv_amount =(TextView)view.findViewById(R.id.tv_amount);
        tv_total =(TextView)view.findViewById(R.id.tv_total);
        tv_BillingUnit =(TextView)view.findViewById(R.id.tv_BillingUnit);
        tv_BillingCity =(TextView)view.findViewById(R.id.tv_BillingCity);
        tv_ProcessCycle =(TextView)view.findViewById(R.id.tv_ProcessCycle);
        tv_PromoCode=(TextView)view.findViewById(R.id.tv_PromoCode);
        btn_makepayment=(Button)view.findViewById(R.id.btn_makepayment);
        ll_BillingUnit=(LinearLayout) view.findViewById(R.id.ll_BillingUnit);
        ll_BillingCity=(LinearLayout) view.findViewById(R.id.ll_BillingCity);
        ll_ProcessCycle=(LinearLayout) view.findViewById(R.id.ll_ProcessCycle);

        tvheader.setText("Conform Payment");

        // Each key read with get(...).toString() must be present, or the call throws
        // NullPointerException. type and operatorType are both read from the same "type" key.
        Bundle args = getArguments();
        type=args.get("type").toString();
        mobileNo = args.get("mobileno").toString();
        operator=args.get("operator").toString();
        operatorCode=args.get("operatorCode").toString();
        operatorType=args.get("type").toString();
        amount=args.get("amount").toString();

        // Codes E235 and E342 show the process cycle row. Hidden rows use GONE so they take no
        // space in the layout.
        if (operatorCode.equals("E235") || operatorCode.equals("E342")){
            ProcessCycle=args.getString("processCycle");
            tv_ProcessCycle.setText(ProcessCycle);
            ll_ProcessCycle.setVisibility(View.VISIBLE);
        }else {
            ll_ProcessCycle.setVisibility(View.GONE);
        }

        // Only E342 also carries a billing unit, so for E342 both the process cycle and billing
        // unit rows show.
        if (operatorCode.equals("E342")){
            BillingUnit=args.getString("billingunit");
            tv_BillingUnit.setText(BillingUnit);
            ll_BillingUnit.setVisibility(View.VISIBLE);
        }else {
            ll_BillingUnit.setVisibility(View.GONE);
        }

        // Only E332 shows a billing city.
        if (operatorCode.equals("E332")){
            BillingCity=args.getString("billingCity");
            tv_BillingCity.setText(BillingCity);
            ll_BillingCity.setVisibility(View.VISIBLE);
        }else {
            ll_BillingCity.setVisibility(View.GONE);
        }

        tv_mobileNo.setText(mobileNo);
        tv_operator.setText(operator);
        tv_amount.setText("₹ "+amount);
        // The total is the same as the amount, with no fee or discount applied on this screen.
        tv_total.setText("₹ "+amount);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        tv_PromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogPromocode();
            }
        });

        btn_makepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task and therefore sends a separate request.
                new PostClass_Recharge(getActivity()).execute();
            }
        });
        return view;
    }

    /**
     * The dialog is kept in fragment_DTH's static field, which is shared with that screen. Apply
     * only checks whether a code was typed and shows or clears the error text. For example, an
     * empty field shows "Enter promo code", while "ABC" clears the message, and nothing is sent.
     */
    private void DialogPromocode() {

        fragment_DTH.dialogPromocode = new Dialog(getContext());
        fragment_DTH.dialogPromocode.setContentView(R.layout.dialog_promo_code);

        ImageView imgbtn_close=fragment_DTH.dialogPromocode.findViewById(R.id.imgbtn_close);

        final EditText et_promode=fragment_DTH.dialogPromocode.findViewById(R.id.et_promode);

        TextView tv_apply=fragment_DTH.dialogPromocode.findViewById(R.id.tv_apply);

        final TextView tv_error_promocode=fragment_DTH.dialogPromocode.findViewById(R.id.tv_error_promocode);

        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragment_DTH.dialogPromocode.dismiss();

            }
        });

        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_promode.getText().toString().length() == 0){

                    tv_error_promocode.setText("Enter promo code");
                }else {
                    tv_error_promocode.setText("");
                }

            }
        });

        fragment_DTH.dialogPromocode.show();
    }
    // AsyncTask Class
    class PostClass_Recharge extends AsyncTask<String, Void, String> {
        private Context context;
        String jsonreplyMsg;
        JSONObject jObject;
        ProgressDialog progress ;
        public PostClass_Recharge(Context c) {
            this.context = c;
        }
        /**
         * The non-cancelable progress dialog blocks the screen until onPostExecute or an error
         * path dismisses it.
         */
        protected void onPreExecute() {

            // Showing progress dialog
            progress = new ProgressDialog(context);
            progress.setMessage("Loading Please wait...");
            progress.setCancelable(false);
            progress.show();
        }
        @Override
        protected String doInBackground(String... arg0) {

            try {

                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // Without an active, connected network the task returns "NoInternet" and never
                // contacts the server.
                if (netInfo != null && netInfo.isConnected())
                {

                    // Member id and token come from stored preferences; the token goes in the
                    // Authorization header and the id goes both in the form and in the MemberId
                    // header.
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);

                    System.out.println("id===============" + id);

                    System.out.println("mobileNo===============" + mobileNo);
                    System.out.println("operator===============" + operator);
                    System.out.println("operatorCode==============="+operatorCode);
                    System.out.println("operatorType==============="+operatorType);
                    System.out.println("amount===============" + amount);
                    System.out.println("ProcessCycle==============="+ProcessCycle);
                    System.out.println("AccountNo==============="+BillingUnit);
                    System.out.println("BillingCity==============="+BillingCity);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // 180-second connect, read and write timeouts let a slow recharge reply finish
                    // instead of failing early.
                    builder.connectTimeout(180, TimeUnit.SECONDS);
                    builder.readTimeout(180, TimeUnit.SECONDS);
                    builder.writeTimeout(180, TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();

                    // Form field names are the keys the recharge endpoint reads. Fields unused by
                    // this operator still go out, as empty strings.
                    RequestBody formBody = new FormBody.Builder()
                            .add("member_id", id)
                            .add("amount", amount)
                            .add("operator_id", operatorCode)
                            .add("operator", operator)
                            .add("type", operatorType)
                            .add("mobile", mobileNo)
                            .add("process_cycle", ProcessCycle)
                            .add("account_unit", BillingUnit)
                            .add("bill_city",BillingCity)
                            .build();
                    Request request = new Request.Builder()
                            .url(Constant.rechargeUrl)
                            .post(formBody)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("content-type", "application/json")
                            .build();

                    Response response = client.newCall(request).execute();
                    // OkHttp's response body can be read only once, so it is kept as a string for
                    // logging and parsing.
                    String  responseBody=response.body().string();

                    System.out.println("response===============" + responseBody);
                    response.message();

                    System.out.println(getClass().getCanonicalName()+"======Url==="+ Constant.rechargeUrl);
                    try {
                        jObject = new JSONObject(responseBody);

                        // isError decides the branch. Success stores the recharge details for the
                        // status screen, and both keep the server message. Any other isError
                        // value falls through to null.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            rechargeStatus=jObject.getString("recharge_status");
                            transactionId=jObject.getString("Transaction_id");
                            result=jObject.getString("result");
                            jsonreplyMsg=jObject.optString("message");
                            return jObject.getString("status");
                        }
                        else  if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)){

                            jsonreplyMsg=jObject.getString("message");
                            return jObject.getString("status");

                        }

                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks an expected key, lands here and
                        // falls through to return null.
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }
                else
                {
                    return "NoInternet";
                }
            } catch (IOException e) {
                // Network failures also end with null, which onPostExecute reports as "check
                // transaction history".
                progress.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Stops if the fragment is no longer attached, because getContext and
            // getFragmentManager below need an attached fragment.
            if (!isAdded()) return;

            progress.dismiss();
            // Null means no decisive reply: a parse error, an I/O error, or an isError value
            // matching neither constant.
            if(result==null)
            {
                Toast.makeText(context,"Your Request is Processed,Kindly Check transaction history for status update",Toast.LENGTH_LONG).show();
            }
            else if(result.equalsIgnoreCase("Success")){

                // Clears the stored CheckedPostPaid preference before leaving this screen.
                StorePrefs.clearDefaults("CheckedPostPaid", getContext());
                Fragment fragment = new fragment_Recharge_Status();
                Bundle bundle = new Bundle();
                bundle.putString("mobileno", mobileNo);
                bundle.putString("type",type);
                bundle.putString("operator",operator);
                bundle.putString("amount",amount);
                bundle.putString("rechargeStatus",rechargeStatus);
                bundle.putString("transactionId",transactionId);
                // Qualified with the outer class to reach the field, because the parameter named
                // result shadows it.
                bundle.putString("result",fragment_Conform_ElectricityRecharge.this.result);
                fragment.setArguments(bundle);
                // A reply that arrives while the app is in the background still shows the status
                // screen on return.
                getFragmentManager().beginTransaction().replace(R.id.container_main, fragment).commitAllowingStateLoss();
            }
            else if(result.equals("NoInternet")) {
                Toast.makeText(context,"Please Check Internet Connection",Toast.LENGTH_LONG).show();
                MainActivity.snakBar("Please Check Internet Connection");
            }

            else if (jsonreplyMsg != null && jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){
                Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
                Constant.login(getContext());
            }

            else {
                Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();
            }

        }
    }
}
