/*
 * Shows a DTH recharge form with a subscriber number, an operator picked from a spinner and an
 * amount, and passes them as arguments to fragment_Conform_Payment. When the view is built,
 * PostClass_DTHOperator fetches the operator list over HTTP in the background. It parses the DTH
 * section of the JSON reply into BeanRechargeOperator rows behind a placeholder row, then moves
 * them into dthlist and a new spinner adapter on the UI thread. The spinner listener copies the
 * picked operator's code and name into fields that the recharge button reads along with the two
 * text boxes. If StorePrefs holds no LoggedIn value, the button opens fragment_Login instead.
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
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_DTH extends Fragment implements AdapterView.OnItemSelectedListener {

    TextView tvheader, tv_PromoCode;
    EditText edi_dthNo, edi_amount;
    ImageView btn_back;
    Button btn_recharge;
    /**
     * Form state shared between listeners: the spinner listener writes operatorCode and operator,
     * and the recharge button reads them. They stay empty until a row past position 0 is picked,
     * and they keep the last real pick if the user goes back to the placeholder.
     */
    String service_type = "", DTHNo = "", operator = "",stasteName="", amount = "",operatorCode="";
    Spinner spin_operator;
    /**
     * Backing list for the spinner adapter; once loaded, row 0 is the placeholder and each later
     * row is one operator from the server.
     */
    List<BeanRechargeOperator> dthlist;
    Spiner_Custom_item_adapter customItemAdapter;

    /**
     * Static, so every instance shares this one reference; DialogPromocode overwrites it each time
     * it opens a dialog.
     */
    public static Dialog dialogPromocode;


    public fragment_DTH() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dth_recharge, container, false);
        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);

        edi_dthNo = (EditText) view.findViewById(R.id.edi_dthNo);
        spin_operator = (Spinner) view.findViewById(R.id.spin_operator);
        edi_amount = (EditText) view.findViewById(R.id.edi_amount);
        tv_PromoCode = (TextView) view.findViewById(R.id.tv_PromoCode);
        btn_recharge = (Button) view.findViewById(R.id.btn_recharge);

        tvheader.setText("DTH Recharge");
        // AsyncTask.execute runs onPreExecute on this thread before returning, so the list
        // assigned on the next line replaces the one onPreExecute created; onPostExecute later
        // fills this newer list.
        new PostClass_DTHOperator(getActivity()).execute();
        dthlist = new ArrayList<>();
        customItemAdapter = new Spiner_Custom_item_adapter(getContext(), dthlist);
        spin_operator.setAdapter(customItemAdapter);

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

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DTHNo = edi_dthNo.getText().toString();
                amount = edi_amount.getText().toString();

                // Any non-null LoggedIn value counts as logged in; null sends the user to the
                // login screen below.
                if (StorePrefs.getDefaults("LoggedIn", getActivity()) != null) {

                    if (DTHNo.length() == 0) {
                        Toast.makeText(getActivity(), "Please DTH id", Toast.LENGTH_SHORT).show();
                    } else if (spin_operator.getSelectedItemPosition()<=0) {
                        Toast.makeText(getActivity(), "Please select operator", Toast.LENGTH_SHORT).show();
                    } else if (amount.length() == 0) {
                        Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();
                    } else if (amount.equals("0") || amount.equals("00") || amount.equals("000") || amount.equals("0000") || amount.equals("00000")) {
                        Toast.makeText(getActivity(), "Enter valid recharge amount !", Toast.LENGTH_SHORT).show();
                    } else {

                        Fragment fragment = new fragment_Conform_Payment();
                        Bundle bundle = new Bundle();
                        // The DTH number is sent under the mobileno key and tagged with type DTH,
                        // next to the operator code and name that the spinner listener captured.
                        bundle.putString("mobileno", DTHNo);
                        bundle.putString("type","DTH");
                        bundle.putString("operatorCode",operatorCode);
                        bundle.putString("operator",operator);
                        bundle.putString("amount",amount);
                        fragment.setArguments(bundle);
                        FragmentTransaction ft=getFragmentManager().beginTransaction();
                        // The transaction is added to the back stack, so Back returns here; both
                        // text boxes are then cleared.
                        ft.replace(R.id.container_main,fragment).addToBackStack(null).commit();


                        edi_dthNo.setText("");
                        edi_amount.setText("");

                    }

                } else {

                    Fragment fragment = new fragment_Login();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                    ft.replace(R.id.container_main, fragment).addToBackStack(null).commit();
                }

            }
        });

        spin_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    // Reading dthlist at the spinner position works because the adapter from
                    // onPostExecute is built on this same list, so row indexes match.
                    operatorCode=dthlist.get(position).getOperator_code();
                    Log.d("code","========="+dthlist.get(position).getOperator_code());
                    // The operator name is the text of the selected item's toString, not a field
                    // read from dthlist.
                    operator=parent.getSelectedItem().toString();
                    Log.d("Operator","========="+operator);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }



    private void DialogPromocode() {

        // The dialog only checks that a code was typed; Apply clears or sets the error text and
        // sends nothing anywhere.
        dialogPromocode = new Dialog(getContext());
        dialogPromocode.setContentView(R.layout.dialog_promo_code);

        ImageView imgbtn_close = (ImageView) dialogPromocode.findViewById(R.id.imgbtn_close);
        final EditText et_promode = (EditText) dialogPromocode.findViewById(R.id.et_promode);
        TextView tv_apply = (TextView) dialogPromocode.findViewById(R.id.tv_apply);
        final TextView tv_error_promocode = (TextView) dialogPromocode.findViewById(R.id.tv_error_promocode);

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
     * The spinner is given the anonymous listener in onCreateView rather than this fragment, so
     * these bodies stay empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Loads operator rows off the UI thread. It returns a status string that onPostExecute turns
     * into either a spinner refresh or a snackbar message.
     */
    class PostClass_DTHOperator extends AsyncTask<String, Void, String> {
        private Context context;
        String jsonreplyMsg;
        JSONObject jObject;
        ProgressDialog progress;
        /**
         * Filled only on the background thread and read only in onPostExecute, after
         * doInBackground has finished.
         */
        List<BeanRechargeOperator> operators = new ArrayList<>();

        public PostClass_DTHOperator(Context c) {
            this.context = c;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            // Runs synchronously inside execute, before onCreateView reaches its own dthlist
            // assignment.
            dthlist = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {


            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Without an active connected network no request is made, and the "NoInternet" marker
            // is returned for onPostExecute to match.
            if (netInfo != null && netInfo.isConnected()) {

                try {
                    OkHttpClient client = new OkHttpClient();

                    Request request = new Request.Builder()
                            .url(Constant.rechargecodesUrl)
                            .get()
                            .addHeader("x-api-key",Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    // A blocking call, which is allowed here because doInBackground runs on a
                    // worker thread.
                    Response response = client.newCall(request).execute();
                    String responses = response.body().string();

                    System.out.println("response===============" + responses);

                    response.message();

                    System.out.println("======rechargecodesUrl=========" + Constant.rechargecodesUrl);

                    try {
                        jObject = new JSONObject(responses);
                        // isError selects one of three outcomes: a successful parse returns
                        // status, the second error type returns status as a message to show, and
                        // any other value returns null.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {

                            jsonreplyMsg = jObject.getString("status");

                            // getJSONObject throws JSONException if results or DTH is absent,
                            // which leads to the catch below and a null result.
                            JSONObject objectDth = jObject.getJSONObject("results").getJSONObject("DTH");
                            System.out.println("==objectDth========" + objectDth);

                            if (objectDth != null) {

                                // Index 0 is a placeholder with empty code fields. The position >
                                // 0 check in the spinner listener and the position <= 0 check on
                                // the recharge button both rely on it.
                                operators.add(new BeanRechargeOperator("Select your operator", "", "", ""));

                                Iterator<String> iterator = objectDth.keys();
                                while (iterator.hasNext()) {

                                    // One operator row is added per key in the DTH object, in the
                                    // order keys() yields them.
                                    String key = iterator.next();

                                    System.out.println("key===============" + key);

                                    JSONObject jsonObjectData = objectDth.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectData);


                                    // Each entry must carry operator_name, operator_code, logo and
                                    // operator_type. If one is missing, the catch runs, null is
                                    // returned and the rows gathered so far are never shown.
                                    operators.add(new BeanRechargeOperator(jsonObjectData.getString("operator_name"), jsonObjectData.getString("operator_code"), jsonObjectData.getString("logo"), jsonObjectData.getString("operator_type")));
                                }
                            }

                            // This returned status is merged into the spinner only if it equals
                            // "Success" ignoring case; any other text is shown as a snackbar and
                            // the rows are dropped.
                            return jObject.getString("status");

                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {

                            return jObject.getString("status");
                        } else {

                            return null;
                        }
                    } catch (JSONException e) {

                        // On a parse or network failure the dialog is dismissed here and null is
                        // returned, which onPostExecute reports as the server not responding.
                        progress.dismiss();

                        e.printStackTrace();
                    }

                } catch (IOException e) {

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

            // null covers parse failures, I/O failures and unknown isError values alike.
            if (s == null) {

                MainActivity.snakBar("Server not responding! Please try again later.");

            } else if (s.equalsIgnoreCase("Success")) {
                // The rows loaded in the background join dthlist here, on the UI thread, and the
                // spinner gets a new adapter on it.
                dthlist.addAll(operators);
                customItemAdapter = new Spiner_Custom_item_adapter(getContext(), dthlist);
                spin_operator.setAdapter(customItemAdapter);
            } else if (s.equals("NoInternet")) {
                MainActivity.snakBar("Please Check Internet Connection");
            } else {
                // Any other string, such as the server status sent for the second error type, is
                // shown to the user as is.
                MainActivity.snakBar(s);
            }

        }
    }

}
