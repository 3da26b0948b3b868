/*
 * Lists filter names in a RecyclerView. Each row slides in from the left and gets an icon chosen
 * by its position: a location icon for row 1 and a filter icon for every other row.
 */
package com.lorsaza.sionlinewallet.Bus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Bus_ShowOnly_filter_item_adapter extends RecyclerView.Adapter<Bus_ShowOnly_filter_item_adapter.MyViewHolder> {

    private Context mContext;
    private List<String> filterList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_Bus_filter_name;
        ImageView  imglogo;

        public MyViewHolder(View view) {
            super(view);
            tv_Bus_filter_name = view.findViewById(R.id.tv_Bus_filter_name);
            // img_main must exist in the row layout, since onBindViewHolder sets an image on it
            // for every position.
            imglogo = (ImageView)view.findViewById(R.id.img_main);

        }
    }


    public Bus_ShowOnly_filter_item_adapter(Context mContext, List<String> filterList) {
        this.mContext = mContext;
        this.filterList = filterList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_bus_showonly_filter_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_Bus_filter_name.setText(filterList.get(position));

        // Row 0 starts at -50, row 3 at -350; each row slides to 0 and fades in from 0.5 alpha
        // over 700 ms on every bind.
        holder.itemView.setTranslationX(-(50 + position * 100));
        holder.itemView.setAlpha(0.5f);
        holder.itemView.animate().alpha(1.0f).translationX(0f).setDuration(700).start();

        // Both branches set an image because recycled holders keep their previous icon; only index
        // 1 gets the location icon.
        if (position==1) {
            holder.imglogo.setImageResource(R.drawable.ic_location);
        } else {
            holder.imglogo.setImageResource(R.drawable.ic_filter);
        }


    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, which is held by reference.
        return filterList.size();
    }
}
