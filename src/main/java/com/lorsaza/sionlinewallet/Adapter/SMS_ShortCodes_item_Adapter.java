/*
 * Lists SMS short codes in a RecyclerView, one card per entry showing its operator, short code and
 * long code. Each field is parsed with Html.fromHtml, so markup in the data shows as formatted
 * text rather than raw tags. Every bind, including a rebind after scrolling, replays a slide-in
 * from the left.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanSmsCodeItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class SMS_ShortCodes_item_Adapter extends RecyclerView.Adapter<SMS_ShortCodes_item_Adapter.MyViewHolder> {

    private Context mContext;
    private List<BeanSmsCodeItem> dataList;

    /**
     * Holds the three text views, found once when the card is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_operator, tv_shortCode, tv_longCode;

        public MyViewHolder(View view) {
            super(view);
            tv_operator = (TextView) view.findViewById(R.id.tv_operator);
            tv_shortCode = (TextView) view.findViewById(R.id.tv_shortCode);
            tv_longCode = (TextView) view.findViewById(R.id.tv_longCode);

        }
    }


    public SMS_ShortCodes_item_Adapter(Context mContext, List<BeanSmsCodeItem> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_sms_shortcodes_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BeanSmsCodeItem beanSmsCodeItem = dataList.get(position);
        holder.tv_operator.setText(Html.fromHtml(beanSmsCodeItem.getOperator()));
        holder.tv_shortCode.setText(Html.fromHtml(beanSmsCodeItem.getShort_code()));
        holder.tv_longCode.setText(Html.fromHtml(beanSmsCodeItem.getLong_code()));

        // Position 0 starts 50 px left and position 2 starts 250 px left; each slides to 0 while
        // alpha rises from 0.1 to 1 over 500 ms.
        holder.itemView.setTranslationX(-(50 + (position * 100)));
        holder.itemView.setAlpha(0.1f);
        holder.itemView.animate().alpha(1.0f)
                .translationX(0)
                .setDuration(500)
                .start();


    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, which is kept by reference.
        return dataList.size();
    }
}
