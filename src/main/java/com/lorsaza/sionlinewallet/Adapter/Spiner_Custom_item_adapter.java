/*
 * Feeds recharge operators to a Spinner. The closed spinner shows only the operator name in a
 * plain TextView with the Medium asset font. Each drop-down row instead inflates the custom_spin
 * layout and shows the name beside the operator's logo. Glide fetches the logo from the value
 * returned by getLogo and draws it into the row's image view as a bitmap.
 */
package com.lorsaza.sionlinewallet.Adapter;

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

public class Spiner_Custom_item_adapter extends BaseAdapter implements SpinnerAdapter {
    Context mcontext;
    private List<BeanRechargeOperator> data;

    public Spiner_Custom_item_adapter(Context context, List<BeanRechargeOperator> data) {

        this.data = data;
        mcontext = context;

    }
    @Override
    public int getCount() {
        return data.size();
    }



    @Override
    public String getItem(int i) {
        // The operator name stands for the entry; the id is its position.
        return data.get(i).getOperator();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

     public View getCustomView(int position, View convertView, ViewGroup parent) {
        BeanRechargeOperator beanRechargeOperator = data.get(position);

        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, replacing any recycled convertView passed in.
        convertView = inflater.inflate(R.layout.custom_spin,parent,false);

        //getting the textview for showing the name
        TextView textView = (TextView) convertView.findViewById(R.id.spin_tvName);

        //setting the name
        textView.setText(beanRechargeOperator.getOperator());


        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_logo);
        // Glide loads the image asynchronously and scales it with fitCenter to fit inside the
        // image view; the row is returned before the image arrives.
        Glide.with(mcontext)
                .load(beanRechargeOperator.getLogo())
                .asBitmap()
                .fitCenter()
                .into(imageView);


        //returning the view
        return convertView;

    }
    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(mcontext);
        txt.setGravity(Gravity.LEFT);
        txt.setPadding(20, 16, 16, 16);
        txt.setTextSize(14);
        txt.setTextColor(Color.BLACK);
        // The font is loaded from assets on every call, so the file must exist there.
        Typeface face= Typeface
                .createFromAsset(mcontext.getAssets(),
                        "fonts/HelveticaNeue-Medium.ttf");
        txt.setTypeface(face);
        txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        txt.setText(data.get(i).getOperator());
        return txt;
    }


}
