/*
 * Collects an insurance premium payment and hands it to the payment confirmation screen. On view
 * creation an AsyncTask fetches the insurers from insurancecodesUrl into insurerlist behind a
 * placeholder entry and, on success, puts them in the spinner. The submit handler checks login,
 * insurer, policy number and amount in that order. Only then does it build the Bundle and replace
 * the main container, so a real insurer can be chosen only after the list has loaded.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Adapter.Spiner_Custom_item_adapter;
import com.lorsaza.sionlinewallet.Modal.BeanRechargeOperator;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Conform_Payment;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Insurance premium screen. It loads the insurers into the spinner; on submit it passes policy
 * number, insurer and amount to fragment_Conform_Payment with type "Insurance".
 */
public class fragment_Insurance extends Fragment {
    TextView tvheader;
    ImageView btn_back;
    Spinner spin_operator;
    EditText edi_policyNo, edi_amount;
    Button btn_Submit;
    /**
     * Filled by the task with the placeholder at index 0, so spinner positions map directly onto
     * list indexes.
     */
    List<BeanRechargeOperator> insurerlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insurance, container, false);
        tvheader = (TextView) rootView.findViewById(R.id.tvheader);
        btn_back = (ImageView) rootView.findViewById(R.id.btn_back);
        spin_operator = (Spinner) rootView.findViewById(R.id.spin_operator);
        edi_policyNo = (EditText) rootView.findViewById(R.id.edi_policyNo);
        edi_amount = (EditText) rootView.findViewById(R.id.edi_amount);
        btn_Submit = (Button) rootView.findViewById(R.id.btn_Submit);

        tvheader.setText("Insurance Premium");
        // Started each time the view is created, so returning to this screen loads the insurers
        // again.
        new PostClass_InsuranceOperator(getActivity()).execute();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String policyNo = edi_policyNo.getText().toString().trim();
                String amount = edi_amount.getText().toString().trim();
                // Checks run in order and stop at the first failure. An empty spinner reports -1
                // and the placeholder is 0, and the insurer check catches both. The pattern "0*"
                // refuses amounts such as "0" or "000".
                if (StorePrefs.getDefaults("LoggedIn", getActivity()) == null) {
                    Constant.login(getActivity());
                } else if (spin_operator.getSelectedItemPosition() <= 0) {
                    Toast.makeText(getActivity(), "Please select insurer", Toast.LENGTH_SHORT).show();
                } else if (policyNo.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter policy number", Toast.LENGTH_SHORT).show();
                } else if (amount.length() == 0 || amount.matches("0*")) {
                    Toast.makeText(getActivity(), "Enter valid premium amount !", Toast.LENGTH_SHORT).show();
                } else {
                    // The checks above leave a position of at least 1, which is an insurer from
                    // the loaded list rather than the placeholder.
                    BeanRechargeOperator insurer = insurerlist.get(spin_operator.getSelectedItemPosition());
                    fragment_Conform_Payment fragment_conform_payment = new fragment_Conform_Payment();
                    Bundle b = new Bundle();
                    // The policy number is passed under the key mobileno.
                    b.putString("mobileno", policyNo);
                    b.putString("type", "Insurance");
                    b.putString("operatorCode", insurer.getOperator_code());
                    b.putString("operator", insurer.getOperator());
                    b.putString("amount", amount);
                    fragment_conform_payment.setArguments(b);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    // Added to the back stack, so back returns to this filled-in form.
                    ft.replace(R.id.container_main, fragment_conform_payment).addToBackStack(null).commit();
                }
            }
        });
        return rootView;
    }

    /**
     * Loads the insurers. It returns "NoInternet", the server's status text, or null when the call
     * or parsing fails or isError matches neither constant.
     */
    class PostClass_InsuranceOperator extends AsyncTask<String, Void, String> {
        ProgressDialog progress;
        private Context context;

        public PostClass_InsuranceOperator(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            // Reset on the main thread before the background fill, so a repeated load does not
            // append to an old list.
            insurerlist = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            // Checked before any request. "NoInternet" becomes a snackbar in onPostExecute.
            if (netInfo == null || !netInfo.isConnected()) {
                return "NoInternet";
            }
            try {
                OkHttpClient client = new OkHttpClient();
                // A blocking GET with the API key header. It runs on the AsyncTask's background
                // thread, which is why execute() can wait here.
                Request request = new Request.Builder()
                        .url(Constant.insurancecodesUrl)
                        .get()
                        .addHeader("x-api-key", Constant.X_Api_key)
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                        .build();
                Response response = client.newCall(request).execute();
                // A body that is not JSON, or that lacks isError, throws JSONException and the
                // task ends with null.
                String responseBody = response.body().string();
                System.out.println("response===============" + responseBody);
                JSONObject jObject = new JSONObject(responseBody);
                // Only this branch fills the list. ERROR_TYPE_1 returns just the status, which
                // onPostExecute shows as a snackbar unless it reads Success.
                if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                    // Position 0 is the placeholder that submit treats as "no insurer".
                    insurerlist.add(new BeanRechargeOperator("Select Insurer", "", "", ""));
                    JSONObject jsonInsurance = jObject.getJSONObject("results").getJSONObject("Insurance");
                    // Each key under results.Insurance holds one insurer object. An object missing
                    // operator_name, operator_code, logo or operator_type stops the load with a
                    // JSONException, and the result is null.
                    Iterator<String> keyItr = jsonInsurance.keys();
                    while (keyItr.hasNext()) {
                        JSONObject jsonObjectData = jsonInsurance.getJSONObject(keyItr.next());
                        insurerlist.add(new BeanRechargeOperator(jsonObjectData.getString("operator_name"), jsonObjectData.getString("operator_code"), jsonObjectData.getString("logo"), jsonObjectData.getString("operator_type")));
                    }
                    return jObject.getString("status");
                } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                    return jObject.getString("status");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progress.dismiss();
            // Success is matched ignoring case and NoInternet exactly. Any other status text is
            // shown to the user as it is.
            if (result == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else if (result.equalsIgnoreCase("Success")) {
                // The adapter is set only here, so after a failed load the spinner stays empty and
                // submit keeps asking for an insurer.
                spin_operator.setAdapter(new Spiner_Custom_item_adapter(getContext(), insurerlist));
            } else if (result.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                MainActivity.snakBar(result);
            }
        }
    }
}
