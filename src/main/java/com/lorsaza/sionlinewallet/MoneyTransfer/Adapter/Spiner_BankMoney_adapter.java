/*
 * Supplies a spinner with beneficiary names from a list of BeanViewBeneficiaryItem. Both the
 * closed view and each drop-down row are TextViews built in code, showing getBeneficiaryName at
 * the given index. The drop-down rows get more vertical padding and a bordered background. getItem
 * returns the name string rather than the bean, so a caller that needs the full record reads
 * beneficiaryList at the selected position.
 */
package com.lorsaza.sionlinewallet.MoneyTransfer.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanViewBeneficiaryItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Spiner_BankMoney_adapter extends BaseAdapter implements SpinnerAdapter {

    private List<BeanViewBeneficiaryItem> beneficiaryList;
    private final Context activity;

    public Spiner_BankMoney_adapter(Context context, List<BeanViewBeneficiaryItem> beneficiaryList) {
        this.beneficiaryList = beneficiaryList;
        activity = context;
    }

    @Override
    public int getCount() {
        return beneficiaryList.size();
    }

    @Override
    public String getItem(int i) {
        return beneficiaryList.get(i).getBeneficiaryName();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift if the list order changes.
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {


            // A new TextView is created on every call and convertView is not reused, so each call
            // allocates a fresh view.
            TextView txt = new TextView(activity);
            txt.setPadding(20, 30, 10, 30);
            txt.setGravity(Gravity.LEFT);
            txt.setTextColor(Color.BLACK);
            txt.setBackgroundResource(R.drawable.border_spiner);
            txt.setTextSize(14);
            txt.setText(beneficiaryList.get(position).getBeneficiaryName());
            return txt;

    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.LEFT);
        txt.setPadding(20, 16, 16, 16);
        txt.setTextSize(14);
        txt.setTextColor(Color.BLACK);
        // Passing 0 for all four sides clears any compound drawables from the selected-item view.
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txt.setText(beneficiaryList.get(i).getBeneficiaryName());
        return txt;
    }
}
