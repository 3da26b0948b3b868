/*
 * Lets a logged-in user choose a postpaid operator, enter a mobile number by typing or picking a
 * contact, have the bill amount filled in from the server, and then pass everything to a
 * confirmation fragment. When the view is created, one AsyncTask loads the operator list; its
 * onPostExecute fills postPaidlist and gives the spinner a new adapter. Picking an operator stores
 * OperatorCode and Operator and, if a "LoggedIn" preference exists, starts a second task that
 * posts that code with the on-screen number and writes the returned amount into the amount field.
 * Listeners and tasks share the mobileNo, OperatorCode and Operator fields, so the bill fetch
 * depends on the selection listener having run first. Submit checks the input and replaces
 * container_main with the confirmation fragment, passing the values in a Bundle.
 */
package com.lorsaza.sionlinewallet.Recharge.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.lorsaza.sionlinewallet.Activity.fragment_Login;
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

public class fragment_PostPaid extends Fragment {
    TextView tvheader;
    ImageView btn_back;
    Spinner spin_operator;
    EditText edi_PostpaidMobile,edi_amount;
    TextView tv_PromoCode;
    public static Dialog dialogPromocode;
    Button btn_Submit;
    /**
     * These start empty, and OperatorCode and Operator stay empty until a spinner row past index 0
     * is chosen. The listeners and both tasks read and write these fields.
     */
    String mobileNo="",OperatorCode="",Operator="",amount="";
    /**
     * After a successful load, index 0 holds the "Select Postpaid Operator" placeholder, so
     * spinner positions are also indices into this list.
     */
    List<BeanRechargeOperator> postPaidlist;
    Spiner_Custom_item_adapter custom_item_adapter;

    public fragment_PostPaid() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.fragment_postpaid, container, false);
         tvheader=(TextView)rootView.findViewById(R.id.tvheader);
         btn_back=(ImageView)rootView.findViewById(R.id.btn_back);

         spin_operator=(Spinner)rootView.findViewById(R.id.spin_dataCard);
         edi_PostpaidMobile=(EditText)rootView.findViewById(R.id.edi_PostpaidMobile);
        edi_amount=(EditText)rootView.findViewById(R.id.edi_amount);
         tv_PromoCode=(TextView)rootView.findViewById(R.id.tv_PromoCode);
         btn_Submit=(Button)rootView.findViewById(R.id.btn_Submit);

        tvheader.setText("Postpaid Recharge");
        // execute() runs onPreExecute on this thread before it returns, so that method's new list
        // is replaced by the one created just below. The loaded rows arrive later in onPostExecute
        // and are added to whichever list this field holds at that time.
        new PostClass_PostPaidOperator(getActivity()).execute();

        postPaidlist=new ArrayList<>();
        // The adapter starts over an empty list, so the spinner shows no rows until the operator
        // load succeeds.
        custom_item_adapter = new Spiner_Custom_item_adapter(getActivity(), postPaidlist);
        spin_operator.setAdapter(custom_item_adapter);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getActivity().onBackPressed();
            }
        });
        edi_PostpaidMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns the left, top, right and bottom drawables in that
                // order, so index 2 is the right-hand icon.
                final int DRAWABLE_right = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the icon when its x lies within the icon's width
                    // from the right edge. For example, with a field 600 wide and an icon 48 wide,
                    // any x of 552 or more opens the contact picker.
                    if(event.getX() >= (edi_PostpaidMobile.getWidth() - edi_PostpaidMobile.getCompoundDrawables()[DRAWABLE_right].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        // The chosen contact comes back through onActivityResult below.
                        startActivityForResult(intent, Constant.RQS_PICK_CONTACT);
                        // Returning true consumes the tap, so the field does not handle it. Every
                        // other touch returns false and is edited normally.
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
        });
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNo=edi_PostpaidMobile.getText().toString();
                amount=edi_amount.getText().toString();
                mobileNo=edi_PostpaidMobile.getText().toString();

                // Any non-null stored "LoggedIn" value counts as logged in. Without one, submit
                // opens the login fragment instead of checking the input.
                if(StorePrefs.getDefaults("LoggedIn",getActivity())!=null){
                    // The checks run in order and only the first failure shows a toast. The number
                    // check has a lower bound only: "98765" is rejected, while a 12-character
                    // entry passes.
                    if(mobileNo.length()<10){
                        Toast.makeText(getActivity(), "Please enter 10 digit mobile no", Toast.LENGTH_SHORT).show();
                    }else if(spin_operator.getSelectedItemPosition()<=0){
                        Toast.makeText(getActivity(), "Please select operator", Toast.LENGTH_SHORT).show();
                    }else if(amount.length()==0) {
                        Toast.makeText(getActivity(), "Please enter amount",Toast.LENGTH_SHORT).show();
                    }else if(amount.equals("0") || amount.equals("00") || amount.equals("000")|| amount.equals("0000") || amount.equals("00000")) {
                        Toast.makeText(getActivity(), "Enter valid recharge amount !",Toast.LENGTH_SHORT).show();
                    }else {
                        // The confirmation fragment reads these values under the keys mobileno,
                        // type, operatorCode, operator and amount.
                        fragment_Conform_Payment fragment_conform_payment = new fragment_Conform_Payment();
                        Bundle b = new Bundle();
                        b.putString("mobileno", mobileNo);
                        b.putString("type", "Postpaid");
                        b.putString("operatorCode", OperatorCode);
                        b.putString("operator", Operator);
                        b.putString("amount", amount);
                        fragment_conform_payment.setArguments(b);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Adding to the back stack lets Back return to this form.
                        ft.replace(R.id.container_main, fragment_conform_payment)
                                .addToBackStack(null)
                                .commit();
                        // The fields are cleared right after the transaction is committed. The
                        // values have already been copied into the Bundle, so clearing them does
                        // not change what the next screen gets.
                        edi_PostpaidMobile.setText("");
                        edi_amount.setText("");
                    }
                }else {
                    fragment_Login fragment_login = new fragment_Login();
                    FragmentTransaction ft= getFragmentManager().beginTransaction();
                    // These are the enter and exit animations for the login screen swap.
                    ft.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                    ft.replace(R.id.container_main, fragment_login)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
        spin_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and is skipped, so returning to it keeps the
                // previous OperatorCode and starts no bill fetch.
                if(position>0) {
                    // This index only matches the adapter's rows because postPaidlist backs the
                    // adapter, with the placeholder at 0.
                    OperatorCode=postPaidlist.get(position).getOperator_code();

                    // The operator label is whatever the selected item's toString returns.
                    Operator=parent.getSelectedItem().toString();
                    Log.d("Operator","========="+Operator);
                    Log.d("code","========="+postPaidlist.get(position).getOperator_code());

                    if(StorePrefs.getDefaults("LoggedIn",getContext())!=null) {
                        // A bill fetch runs on every real operator selection and uses whatever
                        // number is in the field at that moment, even an empty one.
                        new PostClass_PostFetchBill(getActivity()).execute();
                    }else {
                        // Without a login flag, control goes to Constant.login and no bill is
                        // fetched.
                        Constant.login(getContext());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestPermissions returns at once, and its answer arrives through a separate callback.
        // Without the permission the queries below are not run; the user picks again once granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, Constant.RQS_PICK_CONTACT);
                return;
            }
        }
        // A cancelled pick returns a different result code, which leaves the field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            // The first query turns the picked contact URI into the contact's _ID, which links it
            // to its phone rows.
            Cursor c =  getActivity().getContentResolver().query(contactData, new String[] { ContactsContract.Contacts._ID }, null, null, null);
            String id = null;
            if (c.moveToFirst()) {
                id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            }
            c.close();
            // Only the first phone row returned for that CONTACT_ID is used, and no sort order is
            // requested, so for a contact with several numbers the provider decides which one
            // comes first.
            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ? ", new String[]{id}, null);

            if (phones.moveToFirst()) {
                String phnumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Only digits are kept. For example "+1 (555) 010-2233" becomes
                // "15550102233", and the next step keeps "5550102233".
                phnumber = phnumber.replaceAll("[^0-9]", "");
                // keep only the last 10 digits when the number is longer
                mobileNo = phnumber.length() > 10 ? phnumber.substring(phnumber.length() - 10) : phnumber;

                Log.d("mobile no", "======= ======" + mobileNo);

                edi_PostpaidMobile.setText(mobileNo);
            }
            // The cursor is closed whether or not a number was found.
            phones.close();
        }
    }

    /**
     * Loads the operator list with a GET request carrying the API key. Each key under
     * results.Postpaid maps to one operator object. Rows are built in the task's own list on the
     * worker thread and copied into postPaidlist on the UI thread.
     */
    class PostClass_PostPaidOperator extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        String jsonreplyMsg;
        List<BeanRechargeOperator> operators = new ArrayList<>();
        private Context context;
        public PostClass_PostPaidOperator(Context c) {
            this.context = c;
        }
        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            postPaidlist=new ArrayList<>();
        }
        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            // "NoInternet" is a marker that onPostExecute turns into a connectivity snackbar, and
            // no request is made.
            if (netInfo == null || !netInfo.isConnected()) {
                return "NoInternet";
            }
            try {

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(Constant.postpaidcodesUrl)
                        .get()
                        .addHeader("x-api-key",Constant.X_Api_key)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();

                Response response = client.newCall(request).execute();
                // string() reads the whole body into memory; the JSON is parsed from that text.
                String responseBody = response.body().string();
                System.out.println("response===============" + responseBody);
                response.message();

                System.out.println("======postpaidcodesUrl=========" + Constant.postpaidcodesUrl);
                try {
                    jObject = new JSONObject(responseBody);
                    // isError is compared as text with Constant.ERROR_TYPE_0 and ERROR_TYPE_1. Any
                    // other value falls through and the method returns null.
                    if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                        jsonreplyMsg=jObject.getString("status");

                        JSONObject objectPostpaid = jObject.getJSONObject("results").getJSONObject("Postpaid");
                        System.out.println("==objectPostpaid=======" + objectPostpaid);
                        if (objectPostpaid != null) {
                            // The placeholder goes in first so that real operators start at
                            // spinner position 1.
                            operators.add(new BeanRechargeOperator("Select Postpaid Operator", "", "","")) ;
                            Iterator<String> keyItr = objectPostpaid.keys();
                            while (keyItr.hasNext()) {
                                String key = keyItr.next();
                                System.out.println("key===============" + key);
                                JSONObject jsonObjectData = objectPostpaid.getJSONObject(key);
                                System.out.println("jsonObjectData===============" + jsonObjectData);
                                // Each entry must have operator_name, operator_code, logo and
                                // operator_type. If any is missing, getString throws, the catch
                                // below runs, and the method returns null.
                                operators.add(new BeanRechargeOperator(jsonObjectData.getString("operator_name"),jsonObjectData.getString("operator_code"), jsonObjectData.getString("logo"), jsonObjectData.getString("operator_type")));
                            }
                        }
                        return jObject.getString("status");
                    } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                        return jObject.getString("status");
                    }
                } catch (JSONException jsonEx) {
                    progress.dismiss();
                    jsonEx.printStackTrace();
                }

            } catch (IOException ioEx) {
                progress.dismiss();
                ioEx.printStackTrace();
            }

            // Null covers a parse failure, a network failure and an unrecognised isError value.
            // onPostExecute shows all of these as "Server not responding".
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();
            // Results map as follows: null gives the generic message, "Success" in any case fills
            // the spinner, "NoInternet" gives the connectivity message, and any other status text
            // from the server is shown as it is.
            if (result == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }else if (result.equalsIgnoreCase("Success")) {
                // The rows loaded in the background join postPaidlist here, on the UI thread, and
                // the spinner gets a new adapter on it.
                postPaidlist.addAll(operators);
                custom_item_adapter = new Spiner_Custom_item_adapter(getContext(), postPaidlist);
                spin_operator.setAdapter(custom_item_adapter);
             } else if (result.equals("NoInternet")) {
              MainActivity.snakBar("Please Check Internet Connection");
              } else{
              MainActivity.snakBar(result);
             }
        }
    }

    /**
     * Fetches the bill for the selected operator and the on-screen number. It posts type "epost"
     * with OperatorCode and mobileNo, authenticated with the stored member id and token, and on
     * success writes the amount into edi_amount.
     */
    class PostClass_PostFetchBill extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        ProgressDialog progress;
        String jsonreplyMsg,Billamount="";
        private Context context;
        public PostClass_PostFetchBill(Context c) {
            this.context = c;
        }
        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            // The bill is fetched for the number on the screen, typed or picked.
            mobileNo=edi_PostpaidMobile.getText().toString();
        }
        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnected()) {
                return "NoInternet";
            }
            try {

                // The stored id and token are sent as the MemberId and Authorization headers.
                String id= StorePrefs.getDefaults("id",context);
                String token= StorePrefs.getDefaults("token",context);
                System.out.println("id==============="+ id);

                OkHttpClient.Builder b = new OkHttpClient.Builder();
                // Each timeout is set to 180 seconds on a separate client. The operator list uses
                // a plain client with default timeouts.
                b.connectTimeout(180, TimeUnit.SECONDS);
                b.readTimeout(180, TimeUnit.SECONDS);
                b.writeTimeout(180, TimeUnit.SECONDS);
                OkHttpClient client = b.build();

                RequestBody requestbody = new FormBody.Builder()
                        .add("type","epost")
                        .add("operator",OperatorCode)
                        .add("accno",mobileNo)
                        .build();

                Request request = new Request.Builder()
                        .url(Constant.preBillUrl)
                        .post(requestbody)
                        .addHeader("x-api-key", Constant.X_Api_key)
                        .addHeader("Authorization", token)
                        .addHeader("MemberId", id)
                        .addHeader("Client-Service", Constant.Client_Service)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();

                Response response = client.newCall(request).execute();
                String responseBody = response.body().string();
                System.out.println("response===============" + responseBody);
                response.message();

                System.out.println("======preBillUrl=========" + Constant.preBillUrl);
                try {
                    jObject = new JSONObject(responseBody);
                    if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                        // The amount is read from result.bill_details.amount. Note the key
                        // "result" here, where the operator list uses "results".
                        JSONObject objectBillDetails = jObject.getJSONObject("result").getJSONObject("bill_details");
                        System.out.println("==objectBillDetails=======" + objectBillDetails);
                        // With the platform's org.json, a JSON null here comes back as the text
                        // "null", which onPostExecute checks for.
                        Billamount=objectBillDetails.getString("amount");
                        // Any other status is toasted from this message, as for an error reply.
                        jsonreplyMsg=jObject.optString("message");
                        return jObject.getString("status");
                    } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                        // The toast branches in onPostExecute display jsonreplyMsg.
                        jsonreplyMsg=jObject.getString("message");
                        return jObject.getString("status");
                    }
                } catch (JSONException jsonEx) {
                    progress.dismiss();
                    jsonEx.printStackTrace();
                }

            } catch (IOException ioEx) {
                progress.dismiss();
                ioEx.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();
            if (result == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            }else if (result.equalsIgnoreCase("success")) {
                // An amount such as "450.00" replaces the amount field. A "null" amount leaves
                // what the user typed.
                if(!Billamount.equals("null")) {
                    edi_amount.setText(Billamount);
                }
            } else if (result.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                 new PostClass_Logout(getActivity()).execute();
            }else {
                // Any other status shows the server's message as a long toast, and the amount
                // field is left untouched.
                Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
