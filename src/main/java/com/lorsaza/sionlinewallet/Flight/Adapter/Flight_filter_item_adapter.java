/*
 * Binds airline name strings to filter rows in a RecyclerView, one name per row. Only the name
 * label is filled on each bind. Each bind replays the same slide-from-left and fade-in animation
 * as the other flight adapters, built from card_view_flight_filter_item rows.
 */
package com.lorsaza.sionlinewallet.Flight.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Flight_filter_item_adapter extends RecyclerView.Adapter<Flight_filter_item_adapter.MyViewHolder> {

    private Context mContext;
    private List<String> flightList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_flight_filter_name, tv_flight_Filter_price;


        public MyViewHolder(View view) {
            super(view);
            tv_flight_filter_name = (TextView) view.findViewById(R.id.tv_flight_filter_name);
            tv_flight_Filter_price = (TextView) view.findViewById(R.id.tv_flight_Filter_price);

        }
    }


    public Flight_filter_item_adapter(Context mContext, List<String> flightList) {
        this.mContext = mContext;
        this.flightList = flightList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_flight_filter_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The list is read by index on every bind, so changes to it only show once the adapter is
        // notified.
        holder.tv_flight_filter_name.setText(flightList.get(position));
        // The offset grows by 100 px per position, starting from -50 px. For example, row 2 starts
        // at -250 px and returns to 0 over 500 ms as alpha goes from 0.1 to 1.
        holder.itemView.setTranslationX(-(50 + (position * 100)));
        holder.itemView.setAlpha(0.1f);
        holder.itemView.animate()
                .alpha(1.0f)
                .translationX(0.0f)
                .setDuration(500)
                .start();


    }

    @Override
    public int getItemCount() {
        return flightList.size();
    }
}
