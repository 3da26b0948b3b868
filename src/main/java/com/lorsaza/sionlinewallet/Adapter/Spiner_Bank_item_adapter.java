/*
 * Feeds deposit-mode entries to a Spinner, showing each entry's name. getView builds the closed
 * spinner's text and getDropDownView builds each row of the open list. Both create a new TextView
 * on every call and load the Medium font from the app's assets. The two differ only in padding and
 * in the bordered background given to drop-down rows.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanDepositeMode;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Spiner_Bank_item_adapter extends BaseAdapter implements SpinnerAdapter {


    private final Context activity;
    private List<BeanDepositeMode> data;
    public Spiner_Bank_item_adapter(Context context, List<BeanDepositeMode> data) {
        this.data = data;
        activity = context;
    }
    public int getCount() {
        return data.size();
    }
    /**
     * Returns the name rather than the entry, so a selected item read from the spinner is that
     * string.
     */
    public String getItem(int i) {
        return data.get(i).getName();
    }
    /**
     * The id is the position itself, so ids change if the list is reordered.
     */
    public long getItemId(int i) {
        return i;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txt = new TextView(activity);
        // Padding is left, top, right, bottom in pixels: 20, 30, 10, 30 gives drop-down rows more
        // height than the closed view's 16.
        txt.setPadding(20, 30, 10, 30);
        txt.setGravity(Gravity.LEFT);
        txt.setTextColor(Color.BLACK);
        Typeface face= Typeface
                .createFromAsset(activity.getAssets(),
                        "fonts/HelveticaNeue-Medium.ttf");
        txt.setTypeface(face, Typeface.NORMAL);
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
        Typeface face= Typeface
                .createFromAsset(activity.getAssets(),
                        "fonts/HelveticaNeue-Medium.ttf");
        txt.setTypeface(face, Typeface.NORMAL);
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txt.setText(data.get(i).getName());
        return txt;
    }
}
