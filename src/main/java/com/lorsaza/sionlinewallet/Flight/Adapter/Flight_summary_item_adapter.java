/*
 * Binds airline name strings to summary cards in a RecyclerView, setting only the name label. Rows
 * are created from cardview_flight_summary_item. Each bind replays a 500 ms slide-in from the left
 * together with a fade from 0.1 alpha.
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

public class Flight_summary_item_adapter extends RecyclerView.Adapter<Flight_summary_item_adapter.MyViewHolder> {

    private Context mContext;
    private List<String> airlineList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_flightsummary_name;


        public MyViewHolder(View view) {
            super(view);
            tv_flightsummary_name = (TextView) view.findViewById(R.id.tv_flightsummary_name);

        }
    }


    public Flight_summary_item_adapter(Context mContext, List<String> airlineList) {
        this.mContext = mContext;
        this.airlineList = airlineList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_flight_summary_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_flightsummary_name.setText(airlineList.get(position));
        // With the two airlines used by fragment_FlightSummary, row 0 starts at -50 px and row 1
        // at -150 px before both slide to 0.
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
        // The count follows the list passed in, so items added to it later only appear after the
        // adapter is notified.
        return airlineList.size();
    }
}
