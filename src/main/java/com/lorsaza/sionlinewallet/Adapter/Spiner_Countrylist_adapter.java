/*
 * Supplies a list of strings to a Spinner, one string per row, with no custom font. getView builds
 * the text shown in the closed spinner and getDropDownView builds each row of the open list, and
 * each call creates a new TextView. Drop-down rows get the bordered background and 30-pixel top
 * and bottom padding.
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

import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Spiner_Countrylist_adapter extends BaseAdapter implements SpinnerAdapter {


    private final Context activity;
    private List<String> data;
    public Spiner_Countrylist_adapter(Context context, List<String> data) {
        this.data = data;
        activity = context;
    }
    public int getCount() {
        return data.size();
    }
    /**
     * Returns the string at that position; getItemId returns the position itself.
     */
    public String getItem(int i) {
        return data.get(i);
    }
    public long getItemId(int i) {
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
        txt.setText(data.get(position));
        return txt;
    }
    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.LEFT);
        txt.setPadding(20, 16, 16, 16);
        txt.setTextSize(14);
        txt.setTextColor(Color.BLACK);
        // All four compound drawables are set to none, so the closed view shows text only.
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txt.setText(data.get(i));
        return txt;
    }
}
