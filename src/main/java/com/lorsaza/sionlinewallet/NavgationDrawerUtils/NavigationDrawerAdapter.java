/*
 * Feeds navigation drawer rows to a RecyclerView from a list of NavDrawerItem. Each item gets one
 * inflated nav_drawer_row showing the item's title and an icon chosen by the row's position.
 * Binding starts each row shifted left and nearly transparent. When animateRows is true, the row
 * slides back into place over half a second; when it is false, the row stays in that offset, faded
 * state. refreshEvents swaps the whole list and delete removes one row, and each is followed by
 * the matching RecyclerView notification.
 */
package com.lorsaza.sionlinewallet.NavgationDrawerUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.R;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

    Context context;

    private LayoutInflater inflater;
    public static List<NavDrawerItem> data = Collections.emptyList();

    /**
     * Read on every bind, so set it before the rows are bound if they should animate in.
     */
    public  Boolean animateRows=false;
    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Removes from the backing list itself, so a list passed in by the caller shrinks too;
     * position must be in range or List.remove throws.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Replaces the list reference and redraws every row, with no per-item change tracking.
     */
    public void refreshEvents(List<NavDrawerItem> items) {
        data = items;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavDrawerItem current = data.get(position);
        holder.title.setText(current.getTitle());

        // The offset grows by 100 pixels per row, so row 0 starts at -50, row 3 at -350 and row 18
        // at -1850. Rows further down travel farther within the same 500 ms, which staggers their
        // arrival.
        holder.itemView.setTranslationX(-(50+(position*100)));  // to left //
        holder.itemView.setAlpha(0.1f);

        if (animateRows==true){
            holder.itemView.animate()
                    .alpha(1.0f)
                    .translationX(0f).setDuration(500).start();
        }

        // Icons are fixed to positions 0 through 18. Any other position keeps whatever icon the
        // recycled holder last showed, or the layout's default, so the order of the list must
        // match this mapping.
        if (position==0){
            holder.navImage.setImageResource(R.drawable.ic_dashboard);

        }
        if (position==1){
            holder.navImage.setImageResource(R.drawable.ic_payment_gateway);

        }
        if (position==2){
            holder.navImage.setImageResource(R.drawable.ic_bank);

        }
        if (position==3){
            holder.navImage.setImageResource(R.drawable.ic_profile);

        }
        if (position==4){
            holder.navImage.setImageResource(R.drawable.ic_bank_account_details);

        }
        if (position==5){
            holder.navImage.setImageResource(R.drawable.ic_short_sms);

        }
        if (position==6){
            holder.navImage.setImageResource(R.drawable.ic_account_statement);

        }
        if (position==7){
            holder.navImage.setImageResource(R.drawable.ic_money_transfer);

        }
        if (position==8){
            holder.navImage.setImageResource(R.drawable.ic_complain);

        }
        if (position==9){
            holder.navImage.setImageResource(R.drawable.ic_margin);

        }
        if (position==10){
            holder.navImage.setImageResource(R.drawable.ic_customer_care);

        }
        if (position==11){
            holder.navImage.setImageResource(R.drawable.ic_question);

        }

        if (position==12){
            holder.navImage.setImageResource(R.drawable.ic_proposal);

        }
        if (position==13){
            holder.navImage.setImageResource(R.drawable.ic_certificate);

        }
        if (position==14){
            holder.navImage.setImageResource(R.drawable.ic_terms_conditions);

        }
        if (position==15){
            holder.navImage.setImageResource(R.drawable.ic_faq_question);

        }
        if (position==16){
            holder.navImage.setImageResource(R.drawable.ic_nav_error_report);

        }

        if (position==17){
            holder.navImage.setImageResource(R.drawable.ic_about_us);

        }
        if (position==18){
            holder.navImage.setImageResource(R.drawable.ic_logout);

        }

    }

    /**
     * A null list reports zero rows instead of failing.
     */
    @Override
    public int getItemCount() {
        try {
            return data.size();
        }catch (NullPointerException e) {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView navImage,imgNext;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.drawer_tvName);
            navImage=(ImageView)itemView.findViewById(R.id.drawer_icon);
            imgNext=(ImageView)itemView.findViewById(R.id.drawer_next);

        }
    }
}
