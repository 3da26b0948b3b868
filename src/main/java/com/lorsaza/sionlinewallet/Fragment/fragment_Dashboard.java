/*
 * Dashboard screen for mobile recharge and postpaid bill payment. The user enters a number, either
 * typed or picked from contacts, chooses prepaid or postpaid and an operator, enters an amount,
 * and the pay button passes these in a Bundle to a confirm-payment fragment. When the view is
 * created, two background tasks download the prepaid and postpaid operator lists into shared list
 * fields, and the spinner adapter is rebuilt around whichever list is current. Listeners write the
 * shared fields mobileNo, amount, operatorCode, operator and service_type, and the pay button and
 * the bill-fetch task read them. Choosing a postpaid operator starts a third task that fills the
 * amount field with the fetched bill amount.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.Activity.fragment_Login;
import com.lorsaza.sionlinewallet.Adapter.Dashboard_Services_item_Adapter;
import com.lorsaza.sionlinewallet.Adapter.Spiner_Custom_item_adapter;
import com.lorsaza.sionlinewallet.AsyncTaskClass.PostClass_Logout;
import com.lorsaza.sionlinewallet.Modal.BeanRechargeOperator;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Recharge.Adapter.Recommended_Plan_item_Adapter;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_Conform_Payment;
import com.lorsaza.sionlinewallet.Recharge.Fragment.fragment_DTH;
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
 * Fragment that holds the recharge form state in plain fields; every listener and inner task runs
 * against the same instance, so they all read the same values.
 */
public class fragment_Dashboard extends Fragment {

    ImageView btn_drawer;
    EditText edi_mobileNo, edi_amount;
    TextView tv_PromoCode;
    RadioButton radio_btn_prepaid, radio_btn_postpaid;
    Spinner spin_operator;
    Spiner_Custom_item_adapter customItemAdapter;
    Recommended_Plan_item_Adapter recommended_plan_item_adapter;
    LinearLayout ll_seeMorePlan, layout_services, layout_recharge;
    ImageButton profile;
    Button btn_pay;
    /**
     * After a successful load, index 0 of each list is a "Select ... Operator" placeholder, so a
     * spinner position maps straight onto a list index and position 0 means nothing chosen.
     */
    List<BeanRechargeOperator> mobilelist, postPaidlist;
    /**
     * service_type holds the checked radio button's label and is compared with the literal
     * "Prepaid" when an operator is selected, so it depends on that label text.
     */
    String service_type = "", mobileNo = "", operatorCode = "", amount = "";
    String operator = "";
    RadioGroup radiogroup;
    RecyclerView servicesrecyclerview, recomm_planrecyclerview;
    Dashboard_Services_item_Adapter dashboard_services_item_adapter;
    List<String> servicesList, recommPlanList;

    public fragment_Dashboard() {
    }

    /**
     * Binds the views, starts the operator downloads, wires every listener and fills the two
     * static RecyclerViews; the returned view is this fragment's whole layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        edi_mobileNo = (EditText) view.findViewById(R.id.edi_mobileNo);
        spin_operator = (Spinner) view.findViewById(R.id.spin_operator);
        edi_amount = (EditText) view.findViewById(R.id.edi_amount);
        tv_PromoCode = (TextView) view.findViewById(R.id.tv_PromoCode);
        radio_btn_prepaid = (RadioButton) view.findViewById(R.id.radio_btn_prepaid);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        radio_btn_postpaid = (RadioButton) view.findViewById(R.id.radio_btn_postpaid);
        servicesrecyclerview = (RecyclerView) view.findViewById(R.id.Servicesrecyclerview);
        recomm_planrecyclerview = (RecyclerView) view.findViewById(R.id.recomm_planrecyclerview);
        layout_recharge = (LinearLayout) view.findViewById(R.id.layout_recharge);
        ll_seeMorePlan = (LinearLayout) view.findViewById(R.id.ll_seeMorePlan);
        layout_services = (LinearLayout) view.findViewById(R.id.layout_services);
        btn_pay = (Button) view.findViewById(R.id.btn_pay);
        profile = (ImageButton) view.findViewById(R.id.profile);
        // Empty lists give the spinner an adapter to show before the downloads finish.
        mobilelist = new ArrayList<>();
        postPaidlist = new ArrayList<>();


        //recharge Amount visibility
        ll_seeMorePlan.setVisibility(View.VISIBLE);

        // This adapter is bound to the list object that exists now. Each task's onPreExecute swaps
        // the field for a new list, so the spinner only changes once a new adapter is built.
        customItemAdapter = new Spiner_Custom_item_adapter(getContext(), mobilelist);
        spin_operator.setAdapter(customItemAdapter);

        //internet manager
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is up, which the null test covers.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // Both tasks run only when a network is connected, and each checks again on its worker
            // thread. With default execute() they share AsyncTask's serial executor, so the
            // prepaid request runs before the postpaid one.
            new PostClass_MobileOperator(getActivity()).execute();
            //1st service operators
            new PostClass_PostPaidOperator(getActivity()).execute();
            //2nd service operators
        } else {
            Constant.CheckInternet(getContext());
        }

        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The adapter is built again on each switch because an adapter keeps the list it was
            // given. Setting the adapter also resets the spinner to position 0, which puts the
            // placeholder back.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d("chk", "====id" + checkedId);
                if (checkedId == R.id.radio_btn_prepaid) {
                    // The CheckedPostPaid preference is "yes" while postpaid is chosen and cleared
                    // for prepaid, so it follows the radio state.
                    StorePrefs.clearDefaults("CheckedPostPaid", getContext());
                    btn_pay.setText("Recharge");
                    ll_seeMorePlan.setVisibility(View.VISIBLE);
                    service_type = radio_btn_prepaid.getText().toString();
                    customItemAdapter = new Spiner_Custom_item_adapter(getContext(), mobilelist);
                    spin_operator.setAdapter(customItemAdapter);
                    customItemAdapter.notifyDataSetChanged();
                } else if (checkedId == R.id.radio_btn_postpaid) {
                    // The postpaid branch hides the plan strip and relabels the button, since a
                    // bill amount comes from the server rather than from a plan.
                    StorePrefs.setDefaults("CheckedPostPaid", "yes", getContext());
                    ll_seeMorePlan.setVisibility(View.GONE);
                    btn_pay.setText("Pay Bill");
                    service_type = radio_btn_postpaid.getText().toString();
                    customItemAdapter = new Spiner_Custom_item_adapter(getContext(), postPaidlist);
                    spin_operator.setAdapter(customItemAdapter);
                    customItemAdapter.notifyDataSetChanged();
                }
            }
        });

        //left drawer
        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity's static drawer reference, so MainActivity must have set
                // mDrawerLayout before this button is tapped.
                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        tv_PromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPromocode();
            }
        });

        layout_services.setVisibility(View.VISIBLE);
        // service_type is also set directly on the next line, so it holds the prepaid label even
        // if the check changes nothing and the listener never fires.
        radio_btn_prepaid.setChecked(true);
        service_type = radio_btn_prepaid.getText().toString();

        // Tapping the right-hand icon of the number field opens the contact picker, and the answer
        // comes back through onActivityResult.
        edi_mobileNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable (the order is left, top,
                // right, bottom). The layout must give this field a right drawable, because that
                // slot is null otherwise.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts when x falls within the drawable's width from the right edge.
                    // With a width of 600 and a 48-pixel icon, any x of 552 or more opens the
                    // picker.
                    if (event.getX() >= (edi_mobileNo.getWidth() - edi_mobileNo.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, Constant.RQS_PICK_CONTACT);
                        // Returning true consumes the touch, so the field does not also take focus
                        // or move the cursor for that tap.
                        return true;
                    }
                }
                return false;
            }
        });

        edi_mobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // mobileNo follows every edit, including setText from the contact picker and the
                // clearing after payment, so the bill-fetch task always sends the current text.
                mobileNo = s.toString();

                // Only a length of exactly 10 shows the recharge form. Nine or eleven characters
                // show the services grid again.
                if (s.length() == 10) {
                    layout_services.setVisibility(View.GONE);
                    layout_recharge.setVisibility(View.VISIBLE);
                } else
                {
                    layout_recharge.setVisibility(View.GONE);
                    layout_services.setVisibility(View.VISIBLE);
                }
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
                // amount follows the field, which includes a bill amount that
                // PostClass_PostFetchBill writes into it.
                amount = s.toString();
            }
        });



        // Positions index the list that backs the spinner, so the adapter and the list it was
        // built on must be the same one.
        spin_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //prepaid operator
                if (position > 0) {
                    // Any service_type other than "Prepaid" is treated as postpaid, which includes
                    // an empty string.
                    if (service_type.equals("Prepaid")) {
                        operatorCode = mobilelist.get(position).getOperator_code();
                        Log.d("code", "====Prepaid=====" + mobilelist.get(position).getOperator_code());
                        // operator takes the selected item's toString, so what is sent depends on
                        // how BeanRechargeOperator renders itself.
                        operator = parent.getSelectedItem().toString();
                        Log.d("Operator", "===Prepaid======" + operator);
                    }
                    //postpaid operator
                    else {
                        // Position 0 never reaches this code, so a return to the placeholder
                        // leaves the previous operatorCode in place.
                        operatorCode = postPaidlist.get(position).getOperator_code();
                        Log.d("code", "====postpaid=====" + postPaidlist.get(position).getOperator_code());
                        operator = parent.getSelectedItem().toString();
                        Log.d("Operator", "=====postPaidlist====" + operator);

                        // A non-null LoggedIn preference counts as signed in. Without it, the user
                        // is sent to log in and no bill is fetched.
                        if (StorePrefs.getDefaults("LoggedIn", getContext()) != null) {
                            // The task reads operatorCode and mobileNo when its worker runs, so
                            // the number should already be entered when the operator is picked.
                            new PostClass_PostFetchBill(getActivity()).execute();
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

        // Checks run in a fixed order, and the first failure shows its toast and stops: empty
        // number, no operator, empty amount, all-zero amount.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the fields again instead of trusting the text watchers, so the Bundle
                // matches what is on screen.
                if (StorePrefs.getDefaults("LoggedIn", getActivity()) != null) {
                    mobileNo = edi_mobileNo.getText().toString();
                    amount = edi_amount.getText().toString();
                    Log.d("service_type", "=====" + service_type);
                    if (mobileNo.length() == 0) {
                        Toast.makeText(getActivity(), "Please enter 10 digit mobile no", Toast.LENGTH_SHORT).show();
                    } //mobile no length validation
                    else if (spin_operator.getSelectedItemPosition() == 0) {
                        // Position 0 is the placeholder row, so a real operator is required before
                        // paying.
                        Toast.makeText(getActivity(), "Please select operator", Toast.LENGTH_SHORT).show();
                    } //spiner validation
                    else if (amount.length() == 0) {
                        Toast.makeText(getActivity(), "Recharge amount is required!", Toast.LENGTH_SHORT).show();
                    } //amount filed validation
                    else if (amount.equals("0") || amount.equals("00") || amount.equals("000") || amount.equals("0000") || amount.equals("00000")) {
                        // Only the exact strings "0" to "00000" are rejected. "000000" or "0.0"
                        // pass this check.
                        Toast.makeText(getActivity(), "Enter valid recharge amount !", Toast.LENGTH_SHORT).show();
                    } //amount zero validation
                    else {
                        // The Bundle keys mobileno, operator, type, operatorCode and amount are
                        // what fragment_Conform_Payment receives as its arguments.
                        Log.d("service_type", "=====" + service_type);
                        Bundle bundle = new Bundle();
                        bundle.putString("mobileno", mobileNo);
                        bundle.putString("operator", operator);
                        bundle.putString("type", service_type);
                        bundle.putString("operatorCode", operatorCode);
                        bundle.putString("amount", amount);
                        Fragment fragment = new fragment_Conform_Payment();
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                        // addToBackStack lets Back return to this dashboard. The transaction is
                        // committed asynchronously, after this handler returns.
                        fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();

                        // The values are already in the Bundle. Clearing the fields fires the text
                        // watchers, which reset mobileNo and amount to "" and bring back the
                        // services grid.
                        edi_mobileNo.setText("");
                        edi_amount.setText("");
                    }
                } else {
                    // Without the LoggedIn preference, paying opens the login fragment and the
                    // form keeps its contents.
                    Fragment fragment = new fragment_Login();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
                    fragmentTransaction.replace(R.id.container_main, fragment).addToBackStack(null).commit();
                }
            }
        });


        // The recommended plans are fixed display strings and are not loaded from the server.
        recommPlanList = new ArrayList<>();
        recommPlanList.add("₹ 115.0");
        recommPlanList.add("₹ 125.0");
        recommPlanList.add("₹ 111.0");
        recommPlanList.add("₹ 120.0");

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recomm_planrecyclerview.setLayoutManager(layoutManager);
        recommended_plan_item_adapter = new Recommended_Plan_item_Adapter(getActivity(), recommPlanList);
        recomm_planrecyclerview.setAdapter(recommended_plan_item_adapter);


        //services layout created recyclerview
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        // A three-column grid. dpToPx(0) gives 0, so the spacing decoration adds no offsets here.
        servicesrecyclerview.setLayoutManager(mLayoutManager);
        servicesrecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(0), true));
        servicesrecyclerview.setItemAnimator(new DefaultItemAnimator());

        // Services appear in the grid in this list order, three per row, so the eleven entries
        // fill four rows with two in the last.
        servicesList = new ArrayList<>();
        servicesList.add("Money Transfer");
        servicesList.add("Recharge");
        servicesList.add("Postpaid");
        servicesList.add("DTH");
        servicesList.add("Landline");
        servicesList.add("Electricity");
        servicesList.add("Gas");
        servicesList.add("Insurance");
        servicesList.add("Data Card");
        servicesList.add("Bus");
        servicesList.add("Flight");

        dashboard_services_item_adapter = new Dashboard_Services_item_Adapter(getActivity(), servicesList);
        servicesrecyclerview.setAdapter(dashboard_services_item_adapter);
        return view;
    }

    /**
     * Handles every request code, because requestCode is never checked. The body runs only when
     * the contacts permission is already granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestPermissions does not wait for an answer, so without the permission the phone
        // table is not read: the user picks the contact again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                getActivity().requestPermissions(
                        new String[]{Manifest.permission.READ_CONTACTS},
                        Constant.RQS_PICK_CONTACT);
                return;
            }
        }

        // data is only used on RESULT_OK, so a cancelled picker leaves the number field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String id = null;
            Uri uri = data.getData();
            // The first query maps the picked contact's URI to its _ID. If it returns no row, id
            // stays null and is passed to the second query's selection argument.
            Cursor cursor1 = getActivity().getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (cursor1.moveToFirst()) {
                id = cursor1.getString(cursor1.getColumnIndex(ContactsContract.Contacts._ID));
            }
            cursor1.close();

            // The second query finds phone rows whose CONTACT_ID equals that id. Only the first
            // row is used, so a contact with several numbers gives whichever row the provider
            // returns first.
            Cursor c = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ? ", new String[]{id}, null);
            if (c.moveToFirst()) {
                String phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));//here you get the phone number you can store it in "phone" string
                // Everything but digits is removed. For example "+91 12345-67890" becomes
                // "911234567890", and the step below keeps "1234567890".
                String digits = phone.replaceAll("[^0-9]", "");
                // keep the last 10 digits; shorter numbers are taken whole
                mobileNo = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
                // mobileNo is also set by the text watcher when the next line calls setText, so
                // both routes end with the same value.
                Log.d("mobile no", "======= ======" + mobileNo);
                // Setting the text fires the watcher, and a 10-digit result switches straight to
                // the recharge form.
                edi_mobileNo.setText(mobileNo);
            }
            c.close();
        }
    }

    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu and
     * onOptionsItemSelected for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The three menu entries only show a toast and return true, which stops further handling. Any
     * other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.search_menu:
                Toast.makeText(getContext(), "Item search Selected", Toast.LENGTH_LONG).show();
                return true;
            case R.id.delete_menu:
                Toast.makeText(getContext(), "Item deleted Selected", Toast.LENGTH_LONG).show();
                return true;
            case R.id.share_menu:
                Toast.makeText(getContext(), "Item share Selected", Toast.LENGTH_LONG).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /************** Dashboard services recyclerview **************************/
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Insets grid items so that the columns share the gaps evenly. includeEdge chooses whether
         * the outer edges also get spacing.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Each column's left and right insets together add up to the same total, so every column
         * gets the same width.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Worked example with spanCount 3 and spacing 30: columns 0, 1 and 2 get
                // left/right insets of 30/10, 20/20 and 10/30. Every gap between items is 30 and
                // both outer edges are 30. Integer division truncates, so with spacing 10, column
                // 1 gets left 10-3=7.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, and every item gets bottom spacing, so rows
                // are separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Worked example with spanCount 3 and spacing 30: columns 0, 1 and 2 get insets of
                // 0/20, 10/10 and 20/0. The outer edges get nothing and inner gaps are 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row but the first gets top spacing, so there is spacing between rows but
                // none above the grid.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    public int dpToPx(int dp) {
        // Multiplies dp by the display density and rounds. For example, 8 dp at density 2.0 gives
        // 16 px, and 0 dp always gives 0.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Keeps the dialog in the static fragment_DTH.dialogPromocode field, so opening it here
     * replaces whatever dialog that field held. The close button dismisses it through the same
     * field.
     */
    private void DialogPromocode() {
        fragment_DTH.dialogPromocode = new Dialog(getContext());
        fragment_DTH.dialogPromocode.setContentView(R.layout.dialog_promo_code);
        ImageView imgbtn_close = (ImageView) fragment_DTH.dialogPromocode.findViewById(R.id.imgbtn_close);
        final EditText et_promode = (EditText) fragment_DTH.dialogPromocode.findViewById(R.id.et_promode);
        TextView tv_apply = (TextView) fragment_DTH.dialogPromocode.findViewById(R.id.tv_apply);
        final TextView tv_error_promocode = (TextView) fragment_DTH.dialogPromocode.findViewById(R.id.tv_error_promocode);

        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment_DTH.dialogPromocode.dismiss();
            }
        });

        // Apply only checks that a code was typed, showing or clearing the error text. Nothing is
        // sent and no discount is applied.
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
        fragment_DTH.dialogPromocode.show();
    }

    //operator type postpaid fetch bill ammount PostClass
    class PostClass_PostFetchBill extends AsyncTask<String, Void, String> {
        /**
         * Billamount stays "" until a successful reply supplies one. jsonreplyMsg is set only when
         * the server reports an error.
         */
        ProgressDialog progress;
        private Context context;
        JSONObject jObject;
        String jsonreplyMsg, Billamount = "";

        public PostClass_PostFetchBill(Context context) {
            this.context = context;
        }

        /**
         * Shows a blocking progress dialog. Every path through onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            progress.show();
        }

        /**
         * Returns the server's status on a recognised reply and "NoInternet" when offline. It
         * returns null on an IO or JSON failure, or when isError matches neither constant.
         */
        @Override
        protected String doInBackground(String... params) {
            //For Internet is connected or not
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Connectivity is checked again here because it may have changed since the operator
            // was picked.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // The stored id and token go out as the MemberId and Authorization headers, so
                    // the LoggedIn check before this task is what ensures the login data exists.
                    String id = StorePrefs.getDefaults("id", context);
                    String token = StorePrefs.getDefaults("token", context);
                    System.out.println("id===============" + id);
                    OkHttpClient.Builder b = new OkHttpClient.Builder();
                    b.connectTimeout(180, TimeUnit.SECONDS);
                    b.readTimeout(180, TimeUnit.SECONDS);
                    b.writeTimeout(180, TimeUnit.SECONDS);
                    // The 180-second connect, read and write timeouts let a slow bill lookup block
                    // this worker for up to three minutes per phase.
                    OkHttpClient client = b.build();
                    // The form always sends type "epost". accno is the typed mobile number, and
                    // operator is the code from the spinner selection.
                    RequestBody body = new FormBody.Builder()
                            .add("type", "epost")
                            .add("operator", operatorCode)
                            .add("accno", mobileNo)
                            .build();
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
                    // The body can be read only once, so it is kept in responseBody for both
                    // logging and parsing.
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println("======preBillUrl=========" + Constant.preBillUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        // When isError equals ERROR_TYPE_0, the amount is read from
                        // result.bill_details.amount. Any missing key throws and ends the task
                        // with null.
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            JSONObject objectBillDetails = jObject.getJSONObject("result").getJSONObject("bill_details");
                            System.out.println("==objectBillDetails=======" + objectBillDetails);
                            Billamount = objectBillDetails.getString("amount");
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            // When isError equals ERROR_TYPE_1, the server's message is kept so
                            // onPostExecute can show it or detect an expired session.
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

        /**
         * Runs on the main thread and turns the status into UI: null gives a server-error
         * snackbar, "Success" fills the amount, and anything else is handled by the checks below.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else {
                // The status comparison ignores case, so "success" also counts. The amount is
                // skipped when the server sent the text "null".
                if (s.equalsIgnoreCase("Success")) {
                    if (!Billamount.equals("null"))
                        edi_amount.setText(Billamount);
                } else if (s.equals("NoInternet")) {
                    // This only appears if the network dropped between the selection and the
                    // worker's own connectivity check.
                    MainActivity.snakBar("Please Check Internet Connection");
                } else if (jsonreplyMsg.contains(Constant.Your_session_has_been_expired)) {
                    // A message containing the session-expired text also starts PostClass_Logout,
                    // which signs the user out.
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                    new PostClass_Logout(getActivity()).execute();
                } else {
                    // Any other status shows the server's message as it came.
                    Toast.makeText(context, jsonreplyMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    //operator type postpaid PostClass
    class PostClass_PostPaidOperator extends AsyncTask<String, Void, String> {
        // Filled on the worker thread and handed to postPaidlist in onPostExecute.
        List<BeanRechargeOperator> operators = new ArrayList<>();
        /**
         * This progress dialog is created but never shown in onPreExecute. Later dismiss calls
         * only close it if something else shows it.
         */
        ProgressDialog progress;
        private Context context;
        JSONObject jObject;
        String jsonreplyMsg;

        public PostClass_PostPaidOperator(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            // onPreExecute points the field at a new empty list; onPostExecute hands it the loaded
            // operators. Any adapter built on an earlier list keeps that list, so the spinner only
            // shows these operators once onPostExecute or the radio listener builds a fresh adapter.
            postPaidlist = new ArrayList<>();
        }

        /**
         * Loads the postpaid operator map from results.Postpaid and adds it to operators,
         * placeholder first and then one bean per key in the key iterator's order.
         */
        @Override
        protected String doInBackground(String... params) {
            //For Internet is connected or not
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Offline, the task returns "NoInternet" and postPaidlist stays the empty list set in
            // onPreExecute.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // A default OkHttpClient uses the library's default timeouts, unlike the
                    // 180-second clients in the other two tasks.
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(Constant.postpaidcodesUrl)
                            .get()
                            .addHeader("x-api-key", Constant.X_Api_key)
                            .addHeader("Cache-Control", "no-cache")
                            .addHeader("Postman-Token", "cbcb2b83-ccdf-d88a-c28d-22f40a2bebdd")
                            .build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    System.out.println("response===============" + responseBody);
                    response.message();
                    System.out.println("======postpaidcodesUrl=========" + Constant.postpaidcodesUrl);
                    try {
                        jObject = new JSONObject(responseBody);
                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            JSONObject objectPostpaid = jObject.getJSONObject("results").getJSONObject("Postpaid");
                            System.out.println("==objectPostpaid=======" + objectPostpaid);
                            //fetch operator value
                            if (objectPostpaid != null) {
                                // The placeholder goes in first so that spinner position 0 is
                                // "Select Postpaid Operator" and real operators start at 1.
                                operators.add(new BeanRechargeOperator("Select Postpaid Operator", "", "", ""));
                                for (Iterator<String> keyItr = objectPostpaid.keys(); keyItr.hasNext(); ) {
                                    String key = keyItr.next();
                                    System.out.println("key===============" + key);
                                    JSONObject jsonObjectData = objectPostpaid.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectData);
                                    // getString throws if any of the four fields is missing. That
                                    // abandons the loop, the task returns null and postPaidlist
                                    // keeps no part of this reply.
                                    operators.add(new BeanRechargeOperator(jsonObjectData.getString("operator_name"), jsonObjectData.getString("operator_code"), jsonObjectData.getString("logo"), jsonObjectData.getString("operator_type")));
                                }
                            }
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            // When isError equals ERROR_TYPE_1, the status alone is returned, and
                            // onPostExecute shows it in the snackbar.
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

        /**
         * On "Success", postPaidlist becomes the loaded list. Any other outcome leaves it as the
         * empty list from onPreExecute.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else {
                // If postpaid is not checked, only the field changes. The radio listener builds
                // the postpaid adapter from it when the user switches.
                if (s.equalsIgnoreCase("Success")) {
                    postPaidlist = operators;
                    if (radio_btn_postpaid.isChecked()) {
                        radio_btn_postpaid.setChecked(true);
                        btn_pay.setText("Pay Bill");
                        ll_seeMorePlan.setVisibility(View.GONE);
                        // A new adapter is needed because the current one still holds the list
                        // object from before onPreExecute.
                        customItemAdapter = new Spiner_Custom_item_adapter(getContext(), postPaidlist);
                        spin_operator.setAdapter(customItemAdapter);
                        service_type = radio_btn_postpaid.getText().toString();
                    }

                } else if (s.equals("NoInternet")) {
                    // Offline before the request: the snackbar says so and postPaidlist stays
                    // empty.
                    MainActivity.snakBar("Please Check Internet Connection");
                } else {
                    MainActivity.snakBar(s);
                }
            }
        }
    }

    //operator type mobile PostClass
    class PostClass_MobileOperator extends AsyncTask<String, Void, String> {
        // Filled on the worker thread and handed to mobilelist in onPostExecute.
        List<BeanRechargeOperator> operators = new ArrayList<>();
        /**
         * As in the postpaid task, this dialog is created without show(), so dismiss has nothing
         * visible to close.
         */
        ProgressDialog progress;
        private Context context;
        JSONObject jObject;
        String jsonreplyMsg;

        public PostClass_MobileOperator(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(context);
            progress.setMessage("Please wait...");
            // execute() runs this synchronously from onCreateView. The adapter built just before
            // it still holds the list created there, so the spinner stays empty until
            // onPostExecute gives it a new adapter.
            mobilelist = new ArrayList<>();
        }

        /**
         * Loads the prepaid operator map from results.Prepaid into operators, with the same shape
         * and key order as the postpaid task, and returns the status or "NoInternet".
         */
        @Override
        protected String doInBackground(String... params) {
            //For Internet is connected or not
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    // Same 180-second connect, read and write timeouts as the bill fetch.
                    OkHttpClient.Builder b = new OkHttpClient.Builder();
                    b.connectTimeout(180, TimeUnit.SECONDS);
                    b.readTimeout(180, TimeUnit.SECONDS);
                    b.writeTimeout(180, TimeUnit.SECONDS);
                    OkHttpClient client = b.build();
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

                        if (jObject.getString("isError").equals(Constant.ERROR_TYPE_0)) {
                            jsonreplyMsg = jObject.getString("status");
                            JSONObject objectPrepaid = jObject.getJSONObject("results").getJSONObject("Prepaid");
                            System.out.println("==objectPrepaid========" + objectPrepaid);
                            //fetch operator value
                            if (objectPrepaid != null) {
                                // The placeholder label ends with a space. It sits at index 0, so
                                // spinner position 1 is the first real operator.
                                operators.add(new BeanRechargeOperator("Select Prepaid Operator ", "", "", ""));
                                for (Iterator<String> keyItr = objectPrepaid.keys(); keyItr.hasNext(); ) {
                                    String key = keyItr.next();
                                    System.out.println("key===============" + key);
                                    JSONObject jsonObjectData = objectPrepaid.getJSONObject(key);
                                    System.out.println("jsonObjectData===============" + jsonObjectData);
                                    // A missing field throws JSONException mid-loop. The task
                                    // ends with null, shown as "Server not responding", and
                                    // mobilelist keeps no part of this reply.
                                    operators.add(new BeanRechargeOperator(jsonObjectData.getString("operator_name"), jsonObjectData.getString("operator_code"), jsonObjectData.getString("logo"), jsonObjectData.getString("operator_type")));
                                }
                            }
                            return jObject.getString("status");
                        } else if (jObject.getString("isError").equals(Constant.ERROR_TYPE_1)) {
                            // When isError equals ERROR_TYPE_1, the status alone is returned and
                            // shown in the snackbar. Any other isError value ends with null.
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

        /**
         * Runs on the main thread. Only "Success" changes the spinner, and other outcomes show a
         * snackbar and leave mobilelist empty.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progress.dismiss();
            if (s == null) {
                MainActivity.snakBar("Server not responding! Please try again later.");
            } else {
                if (s.equalsIgnoreCase("Success")) {
                    // After this, spinner positions index mobilelist directly, so position 1 is
                    // the first operator the server listed.
                    mobilelist = operators;
                    // The adapter is rebuilt with the prepaid list whichever radio button is
                    // checked when the task finishes.
                    customItemAdapter = new Spiner_Custom_item_adapter(getContext(), mobilelist);
                    spin_operator.setAdapter(customItemAdapter);
                } else if (s.equals("NoInternet")) {
                    MainActivity.snakBar("Please Check Internet Connection");
                } else {
                    MainActivity.snakBar(s);
                }
            }
        }
    }
}
