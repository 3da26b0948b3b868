/*
 * Shows a recharge confirmation screen built from the fragment arguments, then posts the recharge
 * to the server and either opens the status screen or shows a message. onCreateView copies the
 * arguments into fields and maps the recharge type to the operator type the server expects. The
 * payment button starts PostClass_Recharge, whose background step reads those same fields and
 * fills rechargeStatus, transactionId, result and jsonreplyMsg from the JSON reply. onPostExecute
 * then branches on the returned status string. The promo code dialog is held in a static field of
 * fragment_DTH, and its apply action only checks that something was typed.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_Conform_Payment extends Fragment {


    TextView tvheader,tv_rechargeType,tv_mobileNo,tv_operator,tv_amount,tv_total,tv_PromoCode;
    ImageView btn_back;
    Button btn_makepayment;
    /**
     * The first five are copied from the arguments and operatorType is derived from type in
     * onCreateView; rechargeStatus, transactionId and result are set only when isError matches
     * ERROR_TYPE_0, and are then handed on to the status screen.
     */
    String type,mobileNo,operator,amount,operatorCode,operatorType,rechargeStatus,
            transactionId,result;

    public fragment_Conform_Payment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view=inflater.inflate(R.layout.fragment_conform_recharge, container, false);
        tvheader=(TextView)view.findViewById(R.id.tvheader);
        btn_back=(ImageView)view.findViewById(R.id.btn_back);
        tv_rechargeType=(TextView)view.findViewById(R.id.tv_rechargeType);
        tv_mobileNo=(TextView)view.findViewById(R.id.tv_mobileNo);
        tv_operator=(TextView)view.findViewById(R.id.tv_operator);
        tv_amount=(TextView)view.findViewById(R.id.tv_amount);
        tv_total=(TextView)view.findViewById(R.id.tv_total);
        tv_PromoCode=(TextView)view.findViewById(R.id.tv_PromoCode);
        btn_makepayment=(Button) view.findViewById(R.id.btn_makepayment);

        tvheader.setText("Conform Payment");
        // All five keys (type, mobileno, operator, operatorCode, amount) must be present, since
        // Bundle.get returns null for a missing key and toString on it throws.
        Bundle bundle=getArguments();

        type=bundle.get("type").toString();
        mobileNo=bundle.get("mobileno").toString();
        operator=bundle.get("operator").toString();
        operatorCode=bundle.get("operatorCode").toString();
        amount=bundle.get("amount").toString();

        // The comparisons are exact and case-sensitive. Any type other than these four strings is
        // sent to the server as DATACARD.
        if(type.equals("Prepaid")) {
            tv_rechargeType.setText("Mobile Number(+91)");
            operatorType="PREPAID";
        }else if(type.equals("Postpaid")){
            tv_rechargeType.setText("Mobile Number(+91)");
            operatorType="POSTPAID";
        } else if(type.equals("DTH")) {
            tv_rechargeType.setText("DTH Number");
            operatorType="DTH";
        }else if(type.equals("Insurance")) {
            tv_rechargeType.setText("Policy Number");
            operatorType="INSURANCE";
        }else {
            operatorType="DATACARD";
            tv_rechargeType.setText("Mobile Number(+91)");
        }

        tv_mobileNo.setText(mobileNo);
        tv_operator.setText(operator);
        // The amount string is shown as given behind a rupee sign, and the total repeats it
        // unchanged, so an amount of "199" displays "₹ 199" in both views.
        tv_amount.setText("\u20B9 "+amount);
        tv_total.setText("\u20B9 "+amount);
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
        btn_makepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates and runs a new task; the activity is passed as the context for
                // the progress dialog, the connectivity check and the preference reads.
                new PostClass_Recharge(getActivity()).execute();
            }
        });
        return view;
    }

    private void DialogPromocode() {
        // The dialog is stored in fragment_DTH's static field, replacing whatever dialog that
        // field held before.
        fragment_DTH.dialogPromocode = new Dialog(getContext());
        fragment_DTH.dialogPromocode.setContentView(R.layout.dialog_promo_code);

        ImageView imgbtn_close = (ImageView)fragment_DTH.dialogPromocode.findViewById(R.id.imgbtn_close);
        final EditText et_promode = (EditText)fragment_DTH.dialogPromocode.findViewById(R.id.et_promode);
        TextView tv_apply = (TextView) fragment_DTH.dialogPromocode.findViewById(R.id.tv_apply);
        final TextView tv_error_promocode = (TextView) fragment_DTH.dialogPromocode.findViewById(R.id.tv_error_promocode);

        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment_DTH.dialogPromocode.dismiss();
            }
        });


        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked: an empty field shows the error and any other text
                // clears it; the code is not sent anywhere and the dialog stays open.
                if(et_promode.getText().toString().length()==0){
                    tv_error_promocode.setText("Enter promo code");
                }
                else {
                    tv_error_promocode.setText("");
                }

            }
        });

        fragment_DTH.dialogPromocode.show();
    }
    /**
     * onPreExecute runs on the UI thread and blocks the screen with a progress dialog;
     * doInBackground returns the reply's status, "NoInternet", or null; onPostExecute dismisses
     * the dialog and acts on that value.
     */
    class PostClass_Recharge extends AsyncTask<String, Void, String> {

        ProgressDialog progress;
        JSONObject jObject;
        String jsonreplyMsg;
        private Context context;
        public PostClass_Recharge(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute()
        {
            progress = new ProgressDialog(this.context);
            progress.setMessage("Loading Please wait...");
            // Not cancelable, so the user cannot dismiss the dialog and keep using the screen
            // while the request runs.
            progress.setCancelable(false);
            progress.show();

        }
        @Override
        protected String doInBackground(String... params) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Without an active connected network the server is not contacted and "NoInternet" is
            // returned at once.
            if (netInfo != null && netInfo.isConnected()) {

                try{
                    // The stored member id is sent both as the member_id form field and as the
                    // MemberId header, and the stored token goes in the Authorization header.
                    String id= StorePrefs.getDefaults("id",context);
                    String token=StorePrefs.getDefaults("token",context);

                    System.out.println("id==============="+id);
                    System.out.println("mobileNo==============="+mobileNo);
                    System.out.println("operator==============="+operator);
                    System.out.println("operatorCode==============="+operatorCode);
                    System.out.println("operatorType==============="+operatorType);
                    System.out.println("amount==============="+amount);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Connect, read and write each allow 180 seconds, so a slow reply keeps the
                    // progress dialog up for up to three minutes per phase.
                    builder.connectTimeout(180L, TimeUnit.SECONDS);
                    builder.readTimeout(180L, TimeUnit.SECONDS);
                    builder.writeTimeout(180L, TimeUnit.SECONDS);
                    OkHttpClient client =builder.build();


                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");


                    // The recharge is sent as a form-encoded body; type carries the mapped
                    // operatorType, not the displayed type.
                    RequestBody body = new FormBody.Builder()
                            .add("member_id", id)
                            .add("amount", amount)
                            .add("operator_id", operatorCode)
                            .add("operator", operator)
                            .add("type", operatorType)
                            .add("mobile", mobileNo)
                            .build();

                    Request request = new Request.Builder()
                            .url(Constant.rechargeUrl)
                            .post(body)
                            .addHeader("Authorization", token)
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Client-Service", Constant.Client_Service)
                            .addHeader("MemberId", id)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    // execute blocks this background thread until the reply arrives; a network
                    // failure raises IOException, caught below.
                    Response response = client.newCall(request).execute();
                    // The body is read once into a string, which both the log line and the JSON
                    // parse use.
                    String responseBody =response.body().string();
                    System.out.println("response==============="+responseBody);
                    String reqReplyMessage = response.message();



                    System.out.println(getClass().getCanonicalName()+"======Url==="+Constant.rechargeUrl);





                    try {
                        jObject= new JSONObject(responseBody);


                        // If isError matches neither ERROR_TYPE_0 nor ERROR_TYPE_1, both branches
                        // are skipped and the method falls through to return null.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0))
                        {
                            rechargeStatus= jObject.getString("recharge_status");
                            transactionId=jObject.getString("Transaction_id");
                            result= jObject.getString("result");
                            // Any other status is toasted from this message, as for an error reply.
                            jsonreplyMsg =jObject.optString("message");
                            // This status string is what onPostExecute branches on, for example
                            // "Success" opens the status screen.
                            return jObject.getString("status");

                        }
                        else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1))
                        {
                            // The message branches of onPostExecute read jsonreplyMsg.
                            jsonreplyMsg =jObject.getString("message");
                            return jObject.getString("status");

                        }


                    } catch (JSONException e) {

                        // A reply that is not JSON, or lacks one of the keys read with getString,
                        // ends here, and the method then returns null.
                        progress.dismiss();

                        e.printStackTrace();
                    }



                }
                catch (IOException e){

                    progress.dismiss();

                    e.printStackTrace();
                }

            }
            else
            {
                return "NoInternet";
            }

            // Reached after a JSON or IO failure or an unrecognised isError value, all of which
            // onPostExecute reports the same way.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();



            // Null covers every case where no status could be read, so the user is told the
            // request may have gone through and to check the transaction history.
            if(s==null)
            {
                MainActivity.snakBar("Your Request is Processed,Kindly Check transaction history for status update");

                Toast.makeText(context,"Your Request is Processed,Kindly Check transaction history for status update",Toast.LENGTH_LONG).show();

            }
            else if(s.equalsIgnoreCase("Success")){

                // The match ignores case, so "SUCCESS" also lands here; the CheckedPostPaid
                // preference is cleared before leaving this screen.
                StorePrefs.clearDefaults("CheckedPostPaid",getContext());

                // The status screen receives the original arguments plus the three values taken
                // from the reply; replacing the contents of container_main removes this fragment
                // from view.
                Fragment fragment = new fragment_Recharge_Status();
                Bundle bundle = new Bundle();
                bundle.putString("mobileno", mobileNo);
                bundle.putString("type",type);
                bundle.putString("operator", operator);
                bundle.putString("amount", amount);
                bundle.putString("rechargeStatus", rechargeStatus);
                bundle.putString("transactionId", transactionId);
                bundle.putString("result", result);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.container_main, fragment).commit();


            }
            else if(s.equals("NoInternet")){
                // Matches the exact marker string returned when no connection was found before
                // sending.
                Toast.makeText(context,"Please Check Internet Connection",Toast.LENGTH_LONG).show();

                MainActivity.snakBar("Please Check Internet Connection");
            }
            else if(jsonreplyMsg.contains(Constant.Your_session_has_been_expired)){

                Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();

                // The server's session-expired message is shown first, then Constant.login is
                // called with this fragment's context.
                Constant.login(getContext());
            }
            else
            {

                // Any other status, including an error reply, shows the server's message text.
                Toast.makeText(context,jsonreplyMsg,Toast.LENGTH_LONG).show();

            }


        }
    }



}
