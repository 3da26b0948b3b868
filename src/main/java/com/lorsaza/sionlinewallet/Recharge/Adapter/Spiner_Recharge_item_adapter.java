/*
 * Supplies a list of strings to a Spinner and builds each view in code as a new TextView instead
 * of inflating a layout. Dropdown rows get taller vertical padding and the border_spiner
 * background. The closed spinner shows the same text with tighter padding and no background.
 */
package com.lorsaza.sionlinewallet.Recharge.Adapter;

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

import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Spiner_Recharge_item_adapter extends BaseAdapter implements SpinnerAdapter {
    private List<String> data;
    private final Context activity;
    public Spiner_Recharge_item_adapter(Context context, List<String> data) {
        this.data= data;
        activity = context;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the string itself, and getItemId returns the position.
     */
    public String getItem(int i) {
        return data.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Recycled views are ignored, so each call creates a new TextView.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        TextView txt = new TextView(activity);
        txt.setPadding(20,30,10,30);
        txt.setGravity(Gravity.LEFT);
        txt.setTextColor(Color.BLACK);
        txt.setBackgroundResource(R.drawable.border_spiner);
        txt.setTextSize(14);
        txt.setText(data.get(position));
        return txt;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.LEFT);
        txt.setPadding(20,16,16,16);
        txt.setTextSize(14);
        txt.setTextColor(Color.BLACK);
        // Removes any compound drawables, so only the text shows.
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txt.setText(data.get(i));
        return txt;
    }
}
