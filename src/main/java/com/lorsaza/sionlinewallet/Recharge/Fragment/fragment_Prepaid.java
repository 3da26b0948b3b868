/*
 * Collects a prepaid mobile recharge request and passes it to a confirmation screen. When the view
 * is created, an AsyncTask fetches the operator list off the UI thread. On a "success" status it
 * rebinds the spinner to that list, with a placeholder row at index 0. The spinner listener copies
 * the chosen operator's name and code into fields that the recharge button later reads, together
 * with the typed number and amount. Tapping the right-hand drawable of the number field opens the
 * contact picker, and onActivityResult fills the field with the last ten digits of the picked
 * contact's first phone number.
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
import android.os.Build;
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
import com.lorsaza.sionlinewallet.Modal.BeanRechargeOperator;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_Prepaid extends Fragment {

    TextView tvheader,tv_PromoCode;
    ImageView btn_back;
    EditText edi_prepaidMobNo, edi_amount;
    Button btn_recharge;
    Spinner spin_operator;

    /**
     * These values are shared between listeners. operator and operatorCode are set only by the
     * spinner listener, and MobileNo by the recharge button or the contact picker. The recharge
     * button reads all three when it builds the confirmation arguments.
     */
    String service_type = "", MobileNo = "", operator = "", stasteName = "", amount = "", operatorCode = "";
    public static Dialog dialogPromocode;
    /**
     * Backing list for the spinner. The adapter created in onCreateView shows an empty list until
     * the task's success branch adds the operators to mobilelist and binds a new adapter.
     */
    List<BeanRechargeOperator> mobilelist;
    Spiner_Custom_item_adapter customItemAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prepaid_recharge, container, false);

        tvheader = (TextView) v.findViewById(R.id.tvheader);
        btn_back = (ImageView) v.findViewById(R.id.btn_back);
        edi_prepaidMobNo = (EditText) v.findViewById(R.id.edi_prepaidMobNo);
        spin_operator = (Spinner) v.findViewById(R.id.spin_operator);
        edi_amount = (EditText) v.findViewById(R.id.edi_amount);
        tv_PromoCode = (TextView) v.findViewById(R.id.tv_PromoCode);
        btn_recharge = (Button) v.findViewById(R.id.btn_recharge);

        tvheader.setText("Prepaid Recharge");
        // execute runs onPreExecute synchronously on this thread, so the list it assigns is
        // immediately replaced by the one created just below. onPostExecute later adds into
        // whichever list mobilelist holds at that time.
        new PostClass_MobileOperator(getActivity()).execute();

        mobilelist = new ArrayList<>();
        customItemAdapter = new Spiner_Custom_item_adapter(getContext(), mobilelist);
        spin_operator.setAdapter(customItemAdapter);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobileNo = edi_prepaidMobNo.getText().toString();
                amount = edi_amount.getText().toString();

                // Validation runs only when a "LoggedIn" preference is stored. Otherwise the login
                // fragment replaces this one and is added to the back stack, so pressing back
                // returns here.
                if (StorePrefs.getDefaults("LoggedIn", getActivity()) != null) {
                    // The checks run in order and stop at the first failure. The length test
                    // rejects only fewer than 10 characters, so an 11-character entry passes.
                    if (MobileNo.length() < 10) {
                        Toast.makeText(getActivity(), "Please enter 10 digit mobile no", Toast.LENGTH_SHORT).show();
                    } else if (spin_operator.getSelectedItemPosition() <= 0) {
                        Toast.makeText(getActivity(), "Please select operator", Toast.LENGTH_SHORT).show();
                    }
                    else if (amount.length() == 0) {
                        Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();
                    }
                    else if (amount.equals("0")||amount.equals ("00")||amount.equals("000")||amount.equals("0000")||amount.equals("00000")) {
                        Toast.makeText(getActivity(), "Enter valid recharge amount !", Toast.LENGTH_SHORT).show();
                    } else {
                        // The confirmation fragment receives the number, operator name, operator
                        // code and amount through its arguments bundle, with type fixed to
                        // "Prepaid".
                        Fragment fragment = new fragment_Conform_Payment();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobileno", MobileNo);
                        bundle.putString("operator", operator);
                        bundle.putString("type", "Prepaid");
                        bundle.putString("operatorCode", operatorCode);
                        bundle.putString("amount", amount);
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();

                        // The fields are cleared after the commit. The values are already stored
                        // in the bundle, so clearing the fields does not change them.
                        edi_prepaidMobNo.setText("");
                        edi_amount.setText("");
                    }
                } else {
                    Fragment fragment = new fragment_Login();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                    fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();
                }
            }
        });


        /*When click on Edittext right side of drawable it will redirect to contact person*/
        edi_prepaidMobNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable. A touch-up whose x
                    // lies within that drawable's width of the field's right edge counts as a tap
                    // on it. For example, a 600-pixel field with a 48-pixel icon accepts x from
                    // 552 upward.
                    if (event.getX() >= (edi_prepaidMobNo.getWidth() - edi_prepaidMobNo.getCompoundDrawables()[2].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, Constant.RQS_PICK_CONTACT);
                        return true;
                    }
                }
                // Other touches are not consumed, so the EditText still handles focus and typing.
                return false;
            }
        });


        spin_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // A selection of the placeholder at position 0 is ignored, which leaves the
                // previous operator values in place.
                if (position > 0) {
                    operatorCode = mobilelist.get(position).getOperator_code();
                    Log.d("code", "=========" + mobilelist.get(position).getOperator_code());

                    // The displayed operator name comes from the selected item's toString.
                    operator = parent.getSelectedItem().toString();
                    Log.d("Operator", "=========" + operator);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return v;
    }

    /*Click event on select contact */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

      // Whenever READ_CONTACTS is not granted on Android 6.0 or later, any result delivered here
      // is dropped and the permission is requested. requestCode is not checked before this.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getActivity().checkSelfPermission(
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
            getActivity().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, Constant.RQS_PICK_CONTACT);
            // The phone table is read once the permission is granted and the contact picked again.
            return;
        }


        // A cancelled pick leaves the field untouched.
        if (resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            // The first query turns the picked contact URI into its contact _ID. If the cursor is
            // empty, id stays null.
            Cursor c = getActivity().getContentResolver().query(contactData,
                    new String[]{ContactsContract.Contacts._ID}, null, null, null);
            String id = null;
            if (c.moveToFirst()) {
                id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            }
            c.close();

            // The second query looks up that contact's phone numbers in the phone data table and
            // uses only the first row.
            Cursor pCur = getActivity().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ? ",
                    new String[]{id}, null);

            // A contact without a phone number leaves the field unchanged.
            if (pCur.moveToFirst ()) {
                String contactNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Strips everything but digits. For example, "+91 98765-43210" becomes
                // "919876543210", and the next line cuts it to "9876543210".
                String phone = contactNumber.replaceAll("[^0-9]", "");
                // keep only the last 10 digits, numbers shorter than that are taken as they are
                MobileNo = phone.length() > 10 ? phone.substring(phone.length() - 10) : phone;
                Log.d("mobile no", "======= ======" + MobileNo);
                edi_prepaidMobNo.setText(MobileNo);
            }
            pCur.close();
        }

    }


    /**
     * Loads the prepaid operator list. doInBackground returns the server's status text, or
     * "NoInternet" when no network is connected. It returns null after an I/O or JSON failure, or
     * when isError matches neither constant. onPostExecute maps each of these results to a spinner
     * update or a snackbar message.
     */
    class PostClass_MobileOperator extends AsyncTask<String, Void, String> {
        JSONObject jObject;
        private Context context;
        private ProgressDialog progress;
        String jsonreplyMsg;
        /**
         * Filled on the worker thread. It is copied into mobilelist only on the UI thread, in
         * onPostExecute.
         */
        List<BeanRechargeOperator> operators = new ArrayList<>();

        public PostClass_MobileOperator(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {

            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            mobilelist = new ArrayList<>();

        }

        @Override
        protected String doInBackground(String... arg0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A missing or disconnected network skips the request entirely.
            if (netInfo != null && netInfo.isConnected()) {


                try {

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Connecting, reading and writing may each take up to 180 seconds, so the
                    // progress dialog can stay up for minutes against a slow server.
                    builder.connectTimeout(180, TimeUnit.SECONDS);
                    builder.readTimeout(180, TimeUnit.SECONDS);
                    builder.writeTimeout(180, TimeUnit.SECONDS);
                    OkHttpClient client = builder.build();


                    Request request = new Request.Builder()
                            .url(Constant.rechargecodesUrl)
                            .get()
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println("======rechargecodesUrl=========" + Constant.rechargecodesUrl);

                    try {
                        jObject = new JSONObject(responseBody);
                        // isError is compared as a string. ERROR_TYPE_0 means success and
                        // ERROR_TYPE_1 means a server-side error, and in both cases the "status"
                        // text becomes the task result.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            // getJSONObject throws JSONException when "results" or "Prepaid" is
                            // missing, so that case ends in the catch below and the task returns
                            // null.
                            JSONObject objectPrepaid = jObject.getJSONObject("results").getJSONObject("Prepaid");
                            System.out.println("==objectPrepaid========" + objectPrepaid);

                            if (objectPrepaid != null) {
                                // The placeholder is added first so that real operators start at
                                // position 1. This matches the spinner checks that treat position
                                // 0 as no selection.
                                operators.add(new BeanRechargeOperator("Select Prepaid Operator ", "", "", ""));
                                Iterator<String> keyItr = objectPrepaid.keys();
                                // Each key of the Prepaid object maps to one operator object, and
                                // the rows appear in the iteration order of keys().
                                while (keyItr.hasNext()) {
                                    String key = keyItr.next();
                                    System.out.println("key===============" + key);
                                    JSONObject jsonObjectData = objectPrepaid.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectData);
                                    // If any entry lacks one of these four fields, a JSONException
                                    // abandons the whole list and the task returns null.
                                    operators.add(new BeanRechargeOperator(jsonObjectData.getString("operator_name"), jsonObjectData.getString("operator_code"), jsonObjectData.getString("logo"), jsonObjectData.getString("operator_type")));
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
                // Reached after a caught exception or an unrecognised isError value. onPostExecute
                // reports null as an unresponsive server.
                return null;
            } else {
                return "NoInternet";
            }
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            progress.dismiss();
            if (message == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (message.equalsIgnoreCase("success")) {
                // The status check ignores letter case, and only this branch rebuilds the spinner
                // on the loaded list, whose rows join mobilelist here, on the UI thread.
                mobilelist.addAll(operators);
                customItemAdapter = new Spiner_Custom_item_adapter(getContext(), mobilelist);
                spin_operator.setAdapter(customItemAdapter);
            } else if (message.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // Any other status, such as the text returned for ERROR_TYPE_1, is shown to the
                // user as it is.
                MainActivity.snakBar(message);
            }
        }
    }
}
