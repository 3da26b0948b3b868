/*
 * Loads the list of data card operators from the server in a background task, shows it in a
 * spinner after a placeholder row, and collects a number and an amount for a data card recharge.
 * Picking an operator stores its code and name in fields that the submit handler reads later.
 * Submit checks the inputs in a fixed order, then opens the payment confirmation screen with the
 * values in a Bundle, or the login screen if no login is stored. The number can also be filled
 * from a picked contact, which arrives through onActivityResult. A promo code dialog and theme
 * colouring on resume complete the screen.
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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class fragment_DataCard extends Fragment {
    EditText edi_datacardMobile, edi_amount;
    ImageView btn_back;
    TextView tvheader, tv_PromoCode;
    /**
     * Set either from the text box when Submit is tapped or from a picked contact in
     * onActivityResult.
     */
    String dataCardNo = "";
    Button btn_Submit;
    /**
     * Being static, this holds the last dialog built by DialogPromocode in any instance of this
     * fragment.
     */
    public static Dialog dialogPromocode;
    /**
     * After loading, index 0 holds the placeholder and the operators follow, so spinner positions
     * map straight onto list indices.
     */
    List<BeanRechargeOperator> datacardList;
    Spinner spin_operator;
    /**
     * OperatorCode and Operator stay empty until a position above 0 is picked, and Submit sends
     * whatever they hold at that moment.
     */
    String OperatorCode = "";
    String Operator = "";
    String amount = "";
    Spiner_Custom_item_adapter custom_item_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_datacard, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);

        btn_back = (ImageView) view.findViewById(R.id.btn_back);

        spin_operator = (Spinner) view.findViewById(R.id.spin_dataCard);

        edi_datacardMobile = (EditText) view.findViewById(R.id.edi_datacardMobile);
        edi_amount = (EditText) view.findViewById(R.id.edi_amount);

        tv_PromoCode = (TextView) view.findViewById(R.id.tv_PromoCode);

        btn_Submit = (Button) view.findViewById(R.id.btn_Submit);

        tvheader.setText("Data Card Recharge");
        // AsyncTask.execute runs onPreExecute at once on this thread, so the list it creates is
        // replaced by the one on the next line, and onPostExecute later fills that later list.
        new PostClass_DataCardOperator(getActivity()).execute();

        datacardList = new ArrayList<BeanRechargeOperator>();

        // The spinner starts empty and gets a new adapter once the operators arrive.
        custom_item_adapter = new Spiner_Custom_item_adapter(getActivity(), datacardList);
        spin_operator.setAdapter(custom_item_adapter);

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

        // A tap on the right-hand drawable opens the contact picker
        edi_datacardMobile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables() returns left, top, right and bottom in that order, so
                    // index 2 is the right-hand icon. Only a release at or beyond the icon's left
                    // edge, measured in the view's own coordinates, opens the picker.
                    if (event.getX() >= (edi_datacardMobile.getWidth() - edi_datacardMobile.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent in = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // RQS_PICK_CONTACT starts the contact picker, and the picked contact comes
                        // back through onActivityResult.
                        startActivityForResult(in, Constant.RQS_PICK_CONTACT);
                        return true;
                    }
                }
                return false;
            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number and amount are read fresh from the text boxes on each tap.
                dataCardNo = edi_datacardMobile.getText().toString();
                amount = edi_amount.getText().toString();
                dataCardNo = edi_datacardMobile.getText().toString();

                // Any stored "LoggedIn" value counts as logged in; without one the user is sent to
                // the login screen instead.
                if(StorePrefs.getDefaults("LoggedIn", getActivity()) != null)
                {
                    // Checks run in order, and only the first one that fails shows its toast;
                    // nothing is opened in that case.
                    if (dataCardNo.length() == 0)
                        Toast.makeText(getActivity(), "Please enter 10 digit mobile no", Toast.LENGTH_SHORT).show();
                    else if (spin_operator.getSelectedItemPosition() <= 0)
                        Toast.makeText(getActivity(), "Please select operator", Toast.LENGTH_SHORT).show();
                    else if (amount.length() == 0)
                        Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_SHORT).show();

                    else if (amount.equals("0") || amount.equals("00") || amount.equals("000") || amount.equals("0000") || amount.equals("00000"))
                        Toast.makeText(getActivity(), "Enter valid recharge amount !",  Toast.LENGTH_SHORT).show();
                    else {

                        // The values travel as fragment arguments under these keys, with the type
                        // fixed to "Data Card".
                        Fragment fragment = new fragment_Conform_Payment();
                        Bundle bn = new Bundle();
                        bn.putString("mobileno", dataCardNo);
                        bn.putString("type", "Data Card");
                        bn.putString("operatorCode", OperatorCode);
                        bn.putString("operator", Operator);
                        bn.putString("amount", amount);
                        fragment.setArguments(bn);
                        FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                        // Added to the back stack, so Back returns to this screen, whose text
                        // boxes are cleared next.
                        fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();
                        edi_datacardMobile.setText("");
                        edi_amount.setText("");
                    }
                }
                else {

                    // The login screen replaces this one with a fade animation and is also added
                    // to the back stack.
                    Fragment fragment = new fragment_Login();
                    FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right,R.anim.fade_out_to_right);
                    fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();
                }
            }
        });

        spin_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 is the "Select your operator" placeholder
                if (pos > 0) {

                    // pos indexes datacardList directly because the adapter is built over that
                    // same list; Operator is the toString() text of the selected item.
                    OperatorCode = datacardList.get(pos).getOperator_code();
                    Operator = parent.getSelectedItem().toString();

                    Log.d("Operator", "=========" + Operator);
                    Log.d("code", "=========" + datacardList.get(pos).getOperator_code());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    /**
     * setStatusBarColor and Drawable.setTint need API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();

        // The stored colour is parsed as a signed int, so an ARGB value such as 0xFF000000 is
        // stored as "-16777216"; text that is not a number makes Integer.parseInt throw.
        if(StorePrefs.getDefaults("theme_color", getActivity()) != null)
        {
            String ThemeColor = StorePrefs.getDefaults("theme_color", getActivity());

            getActivity().getWindow().setStatusBarColor(Integer.parseInt(ThemeColor));

            // The button background and the header shadow drawables are both tinted with the same
            // theme colour.
            Drawable btnDrawable = getResources().getDrawable(R.drawable.button_background_blue);
            btnDrawable.setTint(Integer.parseInt(ThemeColor));

            btnDrawable = getResources().getDrawable(R.drawable.header_shadow);
            btnDrawable.setTint(Integer.parseInt(ThemeColor));
        }
    }

    /**
     * doInBackground returns the server's status text, "NoInternet", or null on any failure, and
     * onPostExecute picks its message or fills the spinner from that value.
     */
    class PostClass_DataCardOperator extends AsyncTask<String, Void, String> {

        private Context context;
        ProgressDialog progress;

        public PostClass_DataCardOperator(Context c) {
            context = c;
        }

        String jsonreplyMsg;
        JSONObject jObject;
        /**
         * Filled on the background thread and merged into datacardList only in onPostExecute, on
         * the UI thread.
         */
        List<BeanRechargeOperator> operators = new ArrayList<BeanRechargeOperator>();

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
            // Runs on the UI thread before any background work starts.
            datacardList = new ArrayList<BeanRechargeOperator>();
        }

        @Override
        protected String doInBackground(String... arg0) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // With no active connected network, no request is made and "NoInternet" is returned at
            // once.
            if (netInfo != null && netInfo.isConnected()) {

                try {
                    OkHttpClient client = new OkHttpClient();

                    // A GET request carrying the API key header and a no-cache header.
                    Request request = new Request.Builder()
                            .url(Constant.rechargecodesUrl)
                            .get()
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();

                    // execute() blocks until the reply arrives, which is allowed here because this
                    // runs off the UI thread; a network failure throws IOException.
                    Response response = client.newCall(request).execute();

                    // string() reads the whole response body into memory.
                    String responseStr = response
                            .body()
                            .string();

                    System.out.println("response===============" + responseStr);
                    response.message();
                    System.out.println("======shortcodesUrl=========" + Constant.rechargecodesUrl);
                    try {
                        jObject = new JSONObject(responseStr);
                        // isError is compared with the two constants; any other value falls
                        // through to the final return null.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            // results.DataCard must be an object whose every value is itself an
                            // operator object; otherwise a JSONException ends the parse.
                            JSONObject objectDataCard = jObject.getJSONObject("results").getJSONObject("DataCard");
                            System.out.println("==objectDataCard========" + objectDataCard);

                            if (objectDataCard!= null) {
                                // The placeholder has an empty code, which is why the spinner
                                // listener and Submit ignore position 0.
                                operators.add(new BeanRechargeOperator("Select your operator", "", "", ""));
                                // Operators are added in the order keys() yields them. If any
                                // entry lacks one of the four fields, the JSONException path
                                // returns null, so the partly filled list is never shown.
                                for (Iterator<String> keyItr = objectDataCard.keys(); keyItr.hasNext(); ) {

                                    String key = keyItr.next();
                                    System.out.println("key===============" + key);
                                    JSONObject jsonObjectData = objectDataCard.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectData);

                                    operators.add(new BeanRechargeOperator(jsonObjectData.getString("operator_name"), jsonObjectData.getString("operator_code"), jsonObjectData.getString("logo"), jsonObjectData.getString("operator_type")));
                                }
                            }

                            // The spinner is filled only if this status equals "Success", ignoring
                            // case.
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            // On the error branch the server's status text is returned and later
                            // shown as a snackbar.
                            return jObject.getString("status");
                        }

                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                } catch (IOException ex) {
                    progress.dismiss();
                    ex.printStackTrace();
                }
                // Reached after a JSON or IO exception or an unknown isError value, and shown as
                // "Server not responding".
                return null;
            } else {
                return "NoInternet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed for every result before the branches below.
            progress.dismiss();
            if (result == null)
                MainActivity.snakBar("Server not responding! Please try again later.");
            else if (result.equalsIgnoreCase("Success")) {
                // The rows loaded in the background join datacardList here, on the UI thread.
                datacardList.addAll(operators);
                // A new adapter over the now filled list replaces the empty one set in
                // onCreateView.
                custom_item_adapter = new Spiner_Custom_item_adapter(getContext(), datacardList);
                spin_operator.setAdapter(custom_item_adapter);
            } else if (result.equals("NoInternet"))
                MainActivity.snakBar("Please Check Internet Connection");
            else
                MainActivity.snakBar(result);
        }
    }

    /**
     * Builds and shows the promo code dialog; Apply only shows an error when the box is empty and
     * clears it otherwise.
     */
    private void DialogPromocode() {
        dialogPromocode = new Dialog(getContext());
        dialogPromocode.setContentView(R.layout.dialog_promo_code);
        ImageView imgbtn_close = (ImageView) dialogPromocode.findViewById(R.id.imgbtn_close);
        EditText et_promode = (EditText) dialogPromocode.findViewById(R.id.et_promode);
        TextView tv_apply = (TextView) dialogPromocode.findViewById(R.id.tv_apply);
        TextView tv_error_promocode = (TextView) dialogPromocode.findViewById(R.id.tv_error_promocode);

        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPromocode.dismiss();
            }
        });

        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty box shows "Enter promo code", and any other text clears the error line.
                if (et_promode.getText().toString().length() == 0) {
                    tv_error_promocode.setText("Enter promo code");
                } else {
                    tv_error_promocode.setText("");
                }
            }
        });

        dialogPromocode.show();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // On API 23+ the permission is requested when it is missing. The request is asynchronous,
        // so the contact queries below wait for the next pick, once it is granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        Constant.RQS_PICK_CONTACT);
                return;
            }
        }

        // Only a completed pick is handled; if the picker is cancelled, the number field stays as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            // The first query turns the picked contact URI into its _ID, which is left null if the
            // cursor is empty.
            Cursor c = getActivity().getContentResolver().query(contactData, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            String contactId = null;
            if (c.moveToFirst()) {
                contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
            }
            c.close();

            // The second query looks up phone rows whose CONTACT_ID matches that _ID.
            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ? ", new String[]{contactId}, null);

            // When the contact has several numbers, only the first row returned is used.
            if (phones.moveToFirst()) {
                String contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Keeps only digits. For example, "+91 98765-43210" becomes
                // "919876543210", and the line below then keeps "9876543210".
                contactNumber = contactNumber.replaceAll("[^0-9]", "");
                // Keep only the last 10 digits, dropping any country prefix
                dataCardNo = contactNumber.length() > 10 ? contactNumber.substring(contactNumber.length() - 10) : contactNumber;

                Log.d("mobile no", "======= ======" + dataCardNo);
                // Filling the box does not submit anything, because Submit reads the box again
                // when tapped.
                edi_datacardMobile.setText(dataCardNo);
            }
            phones.close();
        }
    }

}
