/*
 * Shows a money-transfer screen with two tabs, wallet and bank, and fills a mobile-number field
 * from a picked phone contact. Tapping either tab label swaps which input section is visible and
 * swaps the two tabs' blue and white colours; the wallet tab is selected when the view is created.
 * A tap on the number field's right-hand drawable launches the system contact picker.
 * onActivityResult then resolves the contact to its first phone number, keeps only digits, trims
 * it to at most ten, and stores it in mobileNo and in the field.
 */
package com.lorsaza.sionlinewallet.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Activity.MainActivity;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;
import com.lorsaza.sionlinewallet.Utility.StorePrefs;

public class fragment_TransferMoney extends Fragment implements View.OnClickListener {

    TextView tvheader;
    ImageView btn_drawer;
    TextView tv_wallet, tv_Bank;
    EditText edi_mobileNo;
    LinearLayout ll_mobileno, ll_Bank;

    /**
     * mobileNo holds the last number taken from a picked contact; it stays null until a contact is
     * chosen and is not updated by typing.
     */
    String mobileNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_transferold, container, false);

        tvheader = (TextView) view.findViewById(R.id.tvheader);
        btn_drawer = (ImageView) view.findViewById(R.id.btn_drawer);
        tv_wallet = (TextView) view.findViewById(R.id.tv_wallet);
        tv_Bank = (TextView) view.findViewById(R.id.tv_Bank);
        ll_mobileno = (LinearLayout) view.findViewById(R.id.ll_mobileno);
        ll_Bank = (LinearLayout) view.findViewById(R.id.ll_Bank);
        edi_mobileNo = (EditText) view.findViewById(R.id.edi_mobileNo);
        ll_mobileno.setVisibility(View.VISIBLE);


        btn_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        tv_wallet.setOnClickListener(this);
        tv_Bank.setOnClickListener(this);

        tv_Bank.setTextColor(Color.parseColor("#0273cd"));
        // The screen starts on the wallet tab, so only one section is visible from the start.
        fun_wallet();

        edi_mobileNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables() is the right drawable; the array order is
                // left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                // Acting only on ACTION_UP opens the picker once per tap, after the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap on the right-hand drawable opens the contact picker
                    if (event.getX() >= (edi_mobileNo.getWidth() - edi_mobileNo.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent myIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(myIntent, Constant.RQS_PICK_CONTACT);
                        // Returning true consumes the touch so the EditText doesn't also handle
                        // it; every other touch returns false and reaches the field normally.
                        return true;
                    }
                }

                return false;
            }
        });
        return view;
    }


    /**
     * fun_wallet and fun_Bank mirror each other. Each shows its own section and hides the other,
     * gives its own tab a blue background with white text, and gives the other tab a white
     * background with #0273cd text.
     */
    private void fun_wallet() {

        ll_mobileno.setVisibility(View.VISIBLE);
        tv_wallet.setBackgroundResource(R.color.colorBlue);
        tv_wallet.setTextColor(Color.WHITE);
        ll_Bank.setVisibility(View.GONE);
        tv_Bank.setBackgroundResource(R.color.colorWhite);
        tv_Bank.setTextColor(Color.parseColor("#0273cd"));
    }

    private void fun_Bank() {
        tv_wallet.setBackgroundResource(R.color.colorWhite);
        tv_wallet.setTextColor(Color.parseColor("#0273cd"));

        ll_mobileno.setVisibility(View.GONE);
        ll_Bank.setVisibility(View.VISIBLE);
        tv_Bank.setBackgroundResource(R.color.colorBlue);
        tv_Bank.setTextColor(Color.WHITE);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();

        // theme_color must parse as a base-10 int, as in the other screens that read it.
        if (StorePrefs.getDefaults("theme_color", getActivity()) != null) {
            String ThemeColor = StorePrefs.getDefaults("theme_color", getActivity());
            getActivity().getWindow().setStatusBarColor(Integer.parseInt(ThemeColor));

            Drawable drawable = getResources().getDrawable(R.drawable.button_background_blue);
            drawable.setTint(Integer.parseInt(ThemeColor));

            drawable = getResources().getDrawable(R.drawable.header_shadow);
            drawable.setTint(Integer.parseInt(ThemeColor));

        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels register this listener; any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_wallet:
                fun_wallet();
                break;

            case R.id.tv_Bank:
                fun_Bank();
                break;
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // request the READ_CONTACTS permission if it has not been granted; the phone table is
        // read once it is, when the user picks the contact again
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(
                        new String[]{Manifest.permission.READ_CONTACTS},
                        Constant.RQS_PICK_CONTACT);
                return;
            }
        }


        // A cancelled picker returns a result other than RESULT_OK, so nothing changes.
        if (resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            // The first query maps the picked contact URI to its _ID; if the cursor is empty,
            // contactId stays null.
            Cursor cursor = getActivity().getContentResolver().query(contactData,
                    new String[]{ContactsContract.Contacts._ID}, null, null, null);

            String contactId = null;
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            }
            cursor.close();

            //retrieve the phone number from the NUMBER column
            String column = ContactsContract.CommonDataKinds.Phone.NUMBER;
            String[] projection = new String[]{column};
            // The phone table is filtered by CONTACT_ID through a bound ? argument rather than by
            // joining the id into the string.
            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ? ";
            String[] selectionArgs = new String[]{contactId};

            cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, selection, selectionArgs, null);

            // Only the first phone row is used when a contact has several numbers; a contact with
            // no number leaves the field unchanged.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(column);
                String phoneNumber = cursor.getString(columnIndex);
                // Everything except digits is removed, then the last 10 characters are
                // kept: "+44 20-1234-5678" becomes "442012345678", which becomes "2012345678".
                phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                // keep the last 10 digits, dropping any country prefix
                if (phoneNumber.length() > 10) {
                    phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
                }
                mobileNo = phoneNumber;
                Log.d("mobile no", "======= ======" + phoneNumber);
                edi_mobileNo.setText(phoneNumber);
            }
            cursor.close();

        }
    }
}
