/*
 * Shows a list of plain strings as recommended-plan cards in a RecyclerView. Each card is inflated
 * from card_view_recommended_plan, and only its price text receives the string at that position.
 */
package com.lorsaza.sionlinewallet.Recharge.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Recommended_Plan_item_Adapter extends RecyclerView.Adapter<Recommended_Plan_item_Adapter.MyViewHolder> {

    private Context mContext;
    private List<String> offerList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price,tv_generation,tv_validity;

        public MyViewHolder(View view) {
            super(view);
            tv_price =  view.findViewById(R.id.tv_price);
            tv_generation = view.findViewById(R.id.tv_generation);
            tv_validity = view.findViewById(R.id.tv_validity);
        }
    }


    /**
     * The list is kept by reference, so later changes to it appear only after the caller notifies
     * the adapter.
     */
    public Recommended_Plan_item_Adapter(Context mContext, List<String> offerList) {
        this.mContext = mContext;
        this.offerList = offerList;
    }

    @Override
    public Recommended_Plan_item_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_recommended_plan, parent, false);

        return new Recommended_Plan_item_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Recommended_Plan_item_Adapter.MyViewHolder holder, int position) {

        // Position comes from the RecyclerView and is always below getItemCount, so get cannot go
        // out of range here.
        String offer = offerList.get(position);
        holder.tv_price.setText(offer);


    }

    @Override
    public int getItemCount() {
        // Row count follows the list size; an empty list yields no cards.
        return offerList.size();
    }


}
