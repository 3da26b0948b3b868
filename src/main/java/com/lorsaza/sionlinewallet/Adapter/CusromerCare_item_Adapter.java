/*
 * Lists customer-care contacts as cards, each with a type heading and an email line rendered from
 * HTML, and slides each card in from the left when it is bound.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanCustomerCareItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class CusromerCare_item_Adapter extends RecyclerView.Adapter<CusromerCare_item_Adapter.MyViewHolder> {


    private List<BeanCustomerCareItem> dataList;
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_titlecare, tvCare_contact;
        public MyViewHolder(View view) {
            super(view);
            tv_titlecare = (TextView) view.findViewById(R.id.tv_titlecare);
            tvCare_contact = (TextView) view.findViewById(R.id.tvCare_contact);

        }
    }
    /**
     * Keeps the given list by reference, so the caller must notify the adapter after changing it.
     */
    public CusromerCare_item_Adapter(Context mContext, List<BeanCustomerCareItem> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_customer_care_item, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BeanCustomerCareItem item = dataList.get(position);

                // Html.fromHtml renders any markup in type and email instead of showing the tags.
                holder.tv_titlecare.setText(Html.fromHtml(item.getType()));
                holder.tvCare_contact.setText(Html.fromHtml(item.getEmail()));
                // Starts nearly transparent (0.1) and offset by -(50 + 100 × position) px, for
                // example -150 px for position 1. It then settles at 0 with full opacity in 500
                // ms.
                holder.itemView.setTranslationX( -(50 + position * 100));
                holder.itemView.setAlpha(0.1f );
                holder.itemView.animate().alpha(1.0f).translationX(0).setDuration(500).start();

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
