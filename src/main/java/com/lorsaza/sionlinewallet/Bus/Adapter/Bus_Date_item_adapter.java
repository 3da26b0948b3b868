/*
 * Shows a list of date strings as a row of tappable cells and keeps one of them marked selected.
 * The adapter holds the index of the selected cell. Each view holder's click handler moves that
 * index and asks for the old and new cells to be redrawn, and onBindViewHolder turns the index
 * into each cell's selected state.
 */
package com.lorsaza.sionlinewallet.Bus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;

import java.util.List;

/**
 * Horizontal date strip above the search results: one cell per date, and the tapped date is shown
 * selected.
 */
public class Bus_Date_item_adapter extends RecyclerView.Adapter<Bus_Date_item_adapter.MyViewHolder> {

    private Context mContext;
    private List<String> dateList;
    /**
     * Starts as NO_POSITION, so no date is selected until the first tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_date;

        public MyViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_date.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder that is being removed or is not yet laid out has no adapter position, and
            // using it would point at the wrong date.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Keeping the old index lets both cells rebind: the previous one loses its selected
            // state and the tapped one gains it. Tapping the selected date again leaves it
            // selected.
            int previous = selectedPosition;
            selectedPosition = position;
            if (previous != RecyclerView.NO_POSITION) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
        }
    }


    public Bus_Date_item_adapter(Context mContext, List<String> dateList) {
        this.mContext = mContext;
        this.dateList = dateList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_bus_date_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_date.setText(dateList.get(position));
        // Set from the index on every bind, because a recycled cell would otherwise keep the
        // selected state of the date it showed before.
        holder.tv_date.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }
}
