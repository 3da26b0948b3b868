package com.lorsaza.sionlinewallet.Bus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Bus.Modal.AbstractItem;
import com.lorsaza.sionlinewallet.Bus.Modal.OnSeatSelected;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

/**
 * Lower deck seat grid (and, with taller cells, the upper deck's). Edge and center items are seats that toggle on tap; empty items are the
 * aisle. After each tap the number of selected seats goes to the context, which must implement
 * OnSeatSelected.
 */
public class Bus_Seatbook_item_Adapter extends RecyclerView.Adapter<Bus_Seatbook_item_Adapter.MyViewHolder> {

    private static final int TYPE_EMPTY = 2;

    private Context mContext;
    private List<AbstractItem> seatList;
    private OnSeatSelected mOnSeatSelected;
    private SparseBooleanArray selectedSeats = new SparseBooleanArray();

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_seat_no;

        public MyViewHolder(View view) {
            super(view);
            // The aisle cell has no seat view, so it stays null there and takes no taps.
            tv_seat_no = view.findViewById(R.id.tv_seat_no);
            if (tv_seat_no != null) {
                tv_seat_no.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectedSeats.get(position)) {
                selectedSeats.delete(position);
            } else {
                selectedSeats.put(position, true);
            }
            notifyItemChanged(position);
            mOnSeatSelected.onSeatSelected(selectedSeats.size());
        }
    }


    public Bus_Seatbook_item_Adapter(Context mContext, List<AbstractItem> seatList) {
        this.mContext = mContext;
        this.seatList = seatList;
        this.mOnSeatSelected = (OnSeatSelected) mContext;
    }

    /** The layout of a seat cell. */
    int seatLayout() {
        return R.layout.card_view_bus_seat_item;
    }

    @Override
    public int getItemViewType(int position) {
        return seatList.get(position).getType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EMPTY ? R.layout.card_view_bus_seat_empty_item : seatLayout();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (holder.tv_seat_no == null) {
            return;
        }
        holder.tv_seat_no.setText(seatList.get(position).getLabel());
        holder.tv_seat_no.setSelected(selectedSeats.get(position));
    }

    @Override
    public int getItemCount() {
        return seatList.size();
    }
}
