/*
 * Lists operators with their commission percentage, one card per item. Each card slides in from
 * the left and fades in every time it is bound.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanPlanstem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class ViewMargin_item_Adapter extends RecyclerView.Adapter<ViewMargin_item_Adapter.MyViewHolder> {

    private Context mContext;
    private List<BeanPlanstem> dataList;

    public ViewMargin_item_Adapter(Context mContext, List<BeanPlanstem> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_view_margin_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BeanPlanstem item = dataList.get(position);
        holder.tv_operator.setText(item.getOperator());
        // Appends ".0 %" to the stored commission and parses the result as HTML; a commission of
        // "3" shows as "3.0 %".
        holder.tv_comission.setText(Html.fromHtml(item.getComission()+".0 %"));
        // Uses the same cascade as the other adapters: 700 ms from half opacity, with row 1
        // starting 150 px left.
        holder.itemView.setTranslationX(-(50 + (position * 100)));
        holder.itemView.setAlpha(0.5f);
        holder.itemView.animate().alpha(1.0f).translationX(0).setDuration(700).start();

    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_operator, tv_comission;

        public MyViewHolder(View view) {
            super(view);
            tv_operator = (TextView) view.findViewById(R.id.tv_operator);
            tv_comission = (TextView) view.findViewById(R.id.tv_comission);
        }
    }
}
