/*
 * Shows bus search results as a RecyclerView of name strings with a slide-in animation on each
 * row. Tapping any row replaces the main container with a new seat booking fragment and pushes it
 * on the back stack.
 */
package com.lorsaza.sionlinewallet.Bus.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Bus.Fragment.fragment_Bus_SeatBooking;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.util.List;

public class Bus_SearchList_item_adapter extends RecyclerView.Adapter<Bus_SearchList_item_adapter.MyViewHolder> {

    private Context mContext;
    private List<String> busList;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Only tv_BusName is filled in onBindViewHolder.
         */
        public TextView tv_BusName, tv_currentPrice;

        public MyViewHolder(View view) {
            super(view);
            tv_BusName = view.findViewById(R.id.tv_BusName);
            tv_currentPrice = view.findViewById(R.id.tv_currentPrice);
            // The holder itself handles clicks on the whole row.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The new fragment is stored in the shared static Constant.fragment before the
            // transaction, so other code reading that field sees the seat booking screen. No row
            // position is passed, so every row opens the same fragment.
            Constant.fragment = new fragment_Bus_SeatBooking();
            // mContext must be a FragmentActivity; any other Context makes this cast throw a
            // ClassCastException.
            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
            // addToBackStack(null) lets the back button return to the result list.
            transaction.replace(R.id.container_main, Constant.fragment).addToBackStack(null).commit();

        }
    }


    public Bus_SearchList_item_adapter(Context mContext, List<String> busList) {
        this.mContext = mContext;
        this.busList = busList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_bussearch_resultlist_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_BusName.setText(busList.get(position));

        // Row n starts 50 + 100·n pixels to the left, for example -150 for row 1, and slides to 0
        // while fading from 0.5 to full alpha over 700 ms.
        holder.itemView.setTranslationX(-(50 + position * 100));
        holder.itemView.setAlpha(0.5f);
        holder.itemView.animate().alpha(1.0f).translationX(0f).setDuration(700).start();

    }

    @Override
    public int getItemCount() {
        return busList.size();
    }
}
