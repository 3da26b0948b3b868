/*
 * Feeds state entries to a Spinner, showing each entry's name. getView builds the closed spinner's
 * text and getDropDownView builds each row of the open list. Both make a new black, 14 sp TextView
 * per call, and only drop-down rows get the bordered background and taller padding.
 */
package com.lorsaza.sionlinewallet.Adapter;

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

import com.lorsaza.sionlinewallet.Modal.BeanStateClass;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Spiner_Statelist_adapter extends BaseAdapter implements SpinnerAdapter {


    private final Context activity;
    private List<BeanStateClass> data;
    public Spiner_Statelist_adapter(Context context, List<BeanStateClass> data) {
        this.data = data;
        activity = context;
    }
    public int getCount() {
        return data.size();
    }
    public String getItem(int i) {
        // The name, not the entry, is the item, so code reading the spinner's selection gets a
        // string.
        return data.get(i).getName();
    }
    public long getItemId(int i) {
        // Ids are positions, so the same id points to a different state if the list changes order.
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txt = new TextView(activity);
        txt.setPadding(20, 30, 10, 30);
        txt.setGravity(Gravity.LEFT);
        txt.setTextColor(Color.BLACK);

        txt.setBackgroundResource(R.drawable.border_spiner);
        txt.setTextSize(14);
        txt.setText(data.get(position).getName());
        return txt;
    }
    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.LEFT);
        txt.setPadding(20, 16, 16, 16);
        txt.setTextSize(14);
        txt.setTextColor(Color.BLACK);
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txt.setText(data.get(i).getName());
        return txt;
    }
}
