/*
 * Binds account ledger entries to expandable cards in a RecyclerView, one entry per row.
 * onBindViewHolder copies each entry's fields into the card and opens the detail section only for
 * the row whose position matches currentPosition. While animateRows is true, it also slides the
 * row in from the left. Taps on the whole card or on the mobile-number text change currentPosition
 * and redraw every row through notifyDataSetChanged. All rows share that one field, which keeps at
 * most one detail section open.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanAccountLedgerItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Ledger_item_Adapter  extends RecyclerView.Adapter<Ledger_item_Adapter.LedgerViewHolder> {
    /**
     * Position of the row whose detail section is open, or -1 when none is; starting at 0 opens
     * the first row on the first bind.
     */
    private int currentPosition = 0;
    private Context context;
    /**
     * Cleared only by a tap on the whole card, after which binds stop playing the slide-in.
     */
    Boolean animateRows = true;
    private List<BeanAccountLedgerItem> dataList ;
    public Ledger_item_Adapter(Context context, List<BeanAccountLedgerItem> dataList) {
        this.dataList =dataList;
        this.context = context;
    }
    /**
     * Swaps the backing list without notifying; the caller must call a notify method for the rows
     * to redraw.
     */
    public void updateData(List<BeanAccountLedgerItem> beanAccountLedgerItems){
        dataList = beanAccountLedgerItems;
    }

    @Override
    public Ledger_item_Adapter.LedgerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_account_statement_item, parent, false);
        return new Ledger_item_Adapter.LedgerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Ledger_item_Adapter.LedgerViewHolder holder, final int position) {
        // Every getter compared below must return a non-null string, since equals is called on its
        // result.
        final BeanAccountLedgerItem item = dataList.get(position);
        // A field equal to the text "null" shows empty, so a recycled holder keeps no text of the
        // row it showed before.
        if (!item.getProduct().equals("null")) {
            holder.tv_product.setText(item.getProduct());
        } else {
            holder.tv_product.setText("");
        }
        if (!item.getStatus().equals("null")) {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_status.setText(item.getStatus());
        }else {
            holder.tv_status.setVisibility(View.GONE);
        }
        // Day, month and year are joined by single spaces, without the "null" check the other
        // fields get.
        holder.tv_date.setText(item.getDay()+" "+item.getMonth()+" "+item.getYear());
        if (!item.getMobile_number().equals("null")) {
            holder.tv_ledger_mobile.setText(item.getMobile_number());
        } else {
            holder.tv_ledger_mobile.setText("");
        }
        if (!item.getRefnumber().equals("null")) {
            holder.tvrefnumber.setText(item.getRefnumber());
        } else {
            holder.tvrefnumber.setText("");
        }
        if (!item.getOperator().equals("null")) {
            holder.tvOperator.setText(item.getOperator());
        } else {
            holder.tvOperator.setText("");
        }
        if (!item.getAmount().equals("null")) {
            // The amount is shown after the rupee sign and a space.
            holder.tv_price.setText("\u20B9 " + item.getAmount());
        } else {
            holder.tv_price.setText("");
        }
        if (!item.getRemark().equals("null")) {
            holder.tvRemark.setText(item.getRemark());
        } else {
            holder.tvRemark.setText("");
        }
        if (!item.getDebit().equals("null")) {
            holder.tv_Debit.setText(item.getDebit());
        } else {
            holder.tv_Debit.setText("");
        }
        if (!item.getCredit().equals("null")) {
            holder.tv_Credit.setText(item.getCredit());
        } else {
            holder.tv_Credit.setText("");
        }
        if (!item.getOpen_bal().equals("null")) {
            holder.tv_Opening.setText(item.getOpen_bal());
        } else {
            holder.tv_Opening.setText("");
        }
        if (!item.getClose_bal().equals("null")) {
            holder.tv_Closing.setText(item.getClose_bal());
        } else {
            holder.tv_Closing.setText("");
        }
        // The section opens, with the slide-down animation, only if this holder is closed at bind
        // time; in every other case, including an open holder at the chosen row, it is set GONE.
        if (currentPosition == position && holder.layout_sublist.getVisibility() == View.GONE) {
            Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            holder.layout_sublist.setVisibility(View.VISIBLE);
            holder.layout_sublist.startAnimation(slideDown);}
        else{
            holder.layout_sublist.setVisibility(View.GONE);
        }
        // This listener captures the bind-time position and, unlike the card's own click, leaves
        // animateRows unchanged, so the slide-in plays again on the redraw.
        holder.tv_ledger_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it and leaves no row chosen.
                currentPosition = currentPosition == position && holder.layout_sublist.getVisibility() == View.VISIBLE ? -1 : position;
                notifyDataSetChanged();
            }
        });
        if (animateRows) {
            // Rows further down start further left: position 0 begins 50 px off and position 3
            // begins 350 px off, and both reach 0 in 700 ms while alpha rises from 0.5 to 1.
            holder.itemView.setTranslationX(-(50 + (position * 100)));
            holder.itemView.setAlpha(0.5f);

            holder.itemView.animate().alpha(1.0f)
                    .translationX(0)
                    .setDuration(700)
                    .start();
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }



    class LedgerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tv_product,tv_status, tv_ledger_mobile,tvrefnumber,tvOperator,  tv_date,tvRemark,tv_price,tv_Debit,
                tv_Credit,tv_Opening,tv_Closing;
        LinearLayout layout_sublist;

        /**
         * Looks up every view once per holder and makes the whole card clickable through onClick
         * below.
         */
        LedgerViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            tv_ledger_mobile = (TextView) itemView.findViewById(R.id.tv_ledger_mobile);
            tv_product = (TextView) itemView.findViewById(R.id.tv_product);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tvrefnumber = (TextView) itemView.findViewById(R.id.tvrefnumber);
            tvOperator = (TextView) itemView.findViewById(R.id.tvOperator);
            tvRemark = (TextView) itemView.findViewById(R.id.tvRemark);
            tv_Debit = (TextView) itemView.findViewById(R.id.tv_Debit);
            tv_Credit = (TextView) itemView.findViewById(R.id.tv_Credit);
            tv_Opening = (TextView) itemView.findViewById(R.id.tv_Opening);
            tv_Closing = (TextView) itemView.findViewById(R.id.tv_Closing);
            layout_sublist = (LinearLayout) itemView.findViewById(R.id.layout_sublist);
        }
        @Override
        public void onClick(View v) {
            // Same toggle as the mobile-number tap, but it reads the holder's current adapter
            // position and also turns off the slide-in for all later binds.
            currentPosition = currentPosition == getPosition() && layout_sublist.getVisibility() == View.VISIBLE ? -1 : getPosition();
            animateRows = false;
            notifyDataSetChanged();
        }
    }
}
