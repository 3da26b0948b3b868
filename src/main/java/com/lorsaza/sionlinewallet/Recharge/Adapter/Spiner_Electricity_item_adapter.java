/*
 * Supplies electricity operators to a Spinner from a list of BeanRechargeOperator. The open
 * dropdown shows each operator's name with its logo, which Glide loads asynchronously. The closed
 * spinner shows only the name, as black left-aligned text in a font read from assets. Both views
 * inflate electricity_custom_spin fresh on every call and ignore the recycled convertView.
 */
package com.lorsaza.sionlinewallet.Recharge.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorsaza.sionlinewallet.Modal.BeanRechargeOperator;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Spiner_Electricity_item_adapter extends BaseAdapter implements SpinnerAdapter {
    private List<BeanRechargeOperator> data;
    Context mcontext;
    public Spiner_Electricity_item_adapter(Context context, List<BeanRechargeOperator> data) {
        this.data = data;
        mcontext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int index) {
        // Yields the operator name rather than the bean, so code reading the selected item gets a
        // String.
        return data.get(index).getOperator();
    }

    @Override
    public long getItemId(int index) {
        // The id is simply the position.
        return index;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Used only for the dropdown rows. A new row is inflated on every call, so scrolling a long
     * list re-inflates rows and requests each logo again.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        BeanRechargeOperator beanRechargeOperator = data.get(position);
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.electricity_custom_spin, parent, false);

        TextView tv_spin_Operator = (TextView)row.findViewById(R.id.spin_tvName);
        tv_spin_Operator.setText(beanRechargeOperator.getOperator());

        ImageView img_logo=(ImageView)row.findViewById(R.id.img_logo);
        // Glide loads the logo off the main thread and scales it to fit inside the image view,
        // centred.
        Glide.with(mcontext).load(beanRechargeOperator.getLogo()).asBitmap().fitCenter().into(img_logo);


        return row;
    }

    /**
     * Returns only the TextView from the inflated row, without its logo or parent layout. The
     * padding, size, colour and font set here replace the layout's own styling for the closed
     * spinner.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.electricity_custom_spin, viewgroup, false);
        TextView tv = (TextView) row.findViewById(R.id.spin_tvName);
        tv.setGravity(Gravity.LEFT);
        tv.setPadding(20, 16, 16, 16);
        tv.setTextSize(14);
        tv.setTextColor(Color.BLACK);
        // The font is loaded from assets again on every call.
        Typeface face= Typeface.createFromAsset(mcontext.getAssets(),"fonts/HelveticaNeue-Medium.ttf");
        tv.setTypeface(face);
        // Clears any compound drawables the layout might place around the text.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tv.setText(data.get(i).getOperator());

        return tv;
    }


}
