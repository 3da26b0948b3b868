/*
 * Binds a list of price strings to flight result cards in a RecyclerView. Each bind puts one
 * string in the price label and replays a slide-and-fade entry animation. A tap on any card swaps
 * fragment_FlightReView into container_main and adds that change to the back stack. The context
 * given to the constructor is used for that swap, so it must be a FragmentActivity.
 */
package com.lorsaza.sionlinewallet.Flight.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Flight.Fragment.fragment_FlightReView;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.util.List;

public class Flight_List_item_adapter extends RecyclerView.Adapter<Flight_List_item_adapter.MyViewHolder> {

    private Context mContext;
    private List<String> priceList;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_flightNo,tv_currentPrice;


        public MyViewHolder(View view) {
            super(view);
            tv_flightNo = (TextView) view.findViewById(R.id.tv_flightNo);
            tv_currentPrice = (TextView) view.findViewById(R.id.tv_currentPrice);
            // The holder listens for taps on the whole card. The handler ignores which position
            // was tapped, so every card opens the same review screen.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The new screen is also stored in the static Constant.fragment, which the filter
            // button in fragment_FlightSearchResultList writes as well.
            Constant.fragment = new fragment_FlightReView();
            // The cast throws ClassCastException if the adapter was built with a context that is
            // not a FragmentActivity.
            FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_to_right, R.anim.fade_out_to_right);
            // Adding to the back stack lets back return to the result list.
            fragmentTransaction.replace(R.id.container_main, Constant.fragment).addToBackStack(null).commit();

        }
    }


    public Flight_List_item_adapter(Context mContext, List<String> priceList) {
        this.mContext = mContext;
        this.priceList = priceList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_flightsearch_resultlist_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // An index past the end of the list throws, so the list must not shrink unless the adapter
        // is told about it.
        holder.tv_currentPrice.setText(priceList.get(position));
        // Each row starts further left the lower it sits: position 0 starts at -50 px and position
        // 3 at -350 px. It then slides to 0 while alpha rises from 0.1 to 1 over 500 ms, and this
        // reruns whenever a recycled holder is bound again.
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
        return priceList.size();
    }
}
