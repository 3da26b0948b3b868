/*
 * Builds one passenger-detail card per selected seat in a RecyclerView. Each card shows the seat
 * string and a gender spinner backed by a fixed Male/Female list. The first card is marked as the
 * primary traveller and shows the contact block, while later cards are co-travellers with that
 * block hidden.
 */
package com.lorsaza.sionlinewallet.Bus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Adapter.Spiner_Countrylist_adapter;
import com.lorsaza.sionlinewallet.R;

import java.util.ArrayList;
import java.util.List;

public class Bus_passangerInfo_item_adapter extends RecyclerView.Adapter<Bus_passangerInfo_item_adapter.MyViewHolder> {

    private Context mContext;
    /**
     * One entry per seat; its size sets the number of passenger cards.
     */
    private List<String> seatList;
    private List<String> gender;
    /**
     * Reassigned on every bind, so it only ever holds the adapter of the most recently bound row.
     */
    Spiner_Countrylist_adapter spinadapter;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_travellerSeatNo, tv_travellerType;
        public Spinner spin;
        public ImageView imglogo;
        public LinearLayout llContact;


        public MyViewHolder(View view) {
            super(view);
            llContact = view.findViewById(R.id.llContact);
            tv_travellerType = view.findViewById(R.id.tv_travellerType);
            spin = (Spinner) view.findViewById(R.id.spinGender);
            tv_travellerSeatNo = view.findViewById(R.id.tv_travellerSeatNo);
            imglogo = (ImageView) view.findViewById(R.id.img_main);

        }
    }


    public Bus_passangerInfo_item_adapter(Context mContext, List<String> seatList) {
        this.mContext = mContext;
        this.seatList = seatList;

        // Built once here and shared by every row's spinner, so its order, Male then Female, is
        // the spinner order for all passengers.
        gender = new ArrayList<>();
        gender.add("Male");
        gender.add("Female");


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_bus_passanger_info_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_travellerSeatNo.setText(seatList.get(position));

        // gender spinner adapter
        spinadapter = new Spiner_Countrylist_adapter(mContext, gender);
        holder.spin.setAdapter(spinadapter);

        // Both branches set the text and the visibility, because a recycled holder from row 0
        // would otherwise keep the primary label and the visible contact block. Only position 0 is
        // the primary traveller.
        if (position == 0) {
            holder.tv_travellerType.setText("Primary Traveller");
            holder.llContact.setVisibility(View.VISIBLE);
        } else {

            holder.llContact.setVisibility(View.GONE);
            holder.tv_travellerType.setText("Co-Traveller");
        }
    }

    @Override
    public int getItemCount() {
        return seatList.size();
    }
}
