/*
 * Binds transaction report items to cards showing type, recharge type, status, date, reference
 * number, amount, mobile number, operator name and response text. The status label is styled red
 * for failed entries and blue for all others. The list can be replaced through updateData, and
 * every bind plays a slide-and-fade-in animation.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanTransatctioReportItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class TransactionReport_item_Adapter extends RecyclerView.Adapter<TransactionReport_item_Adapter.TransactionViewHolder>{
    private List<BeanTransatctioReportItem> dataList;
    private Context context;

    public TransactionReport_item_Adapter(Context context, List<BeanTransatctioReportItem> dataList) {

        this.dataList = dataList;
        this.context = context;
    }
    /**
     * Swaps only the list reference and notifies nothing. getItemCount and later binds read the
     * new list at once, but rows already on screen keep their old content until the caller
     * triggers a notify call.
     */
    public void updateData(List<BeanTransatctioReportItem> dataList){
        this.dataList = dataList;
    }
    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_transaction_report_item, parent, false);
        return new TransactionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        // Each bind reads the item at the given position, so the list must not shrink below
        // getItemCount between notify calls.
        BeanTransatctioReportItem item =dataList.get(position);
        holder.tv_type.setText(item.getType());
        holder.tv_recharge_type.setText(item.getRecharge_type());
        holder.tv_status.setText(item.getStatus());
        // Only the two exact spellings "Failed" and "FAILED" count as failure; any other value,
        // such as "failed" or "Pending", gets the blue styling. The status must not be null,
        // because equals is called on it.
        if (item.getStatus().equals("Failed")||item.getStatus().equals("FAILED")){
            holder.tv_status.setBackgroundResource(R.drawable.button_border_round_red);
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorRed));
        }else{
            holder.tv_status.setBackgroundResource(R.drawable.button_border_round_blue);
            holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorBlue));
        }
        // Joins day, month and year with single spaces, in that order, exactly as the item stores
        // them.
        holder.tv_date.setText(item.getDay()+" "+item.getMonth()+" "+item.getYear());
        holder.tv_retailer_id.setText(item.getRefnumber());
        // Prefixes the amount with the Unicode rupee sign and a space; the amount string itself is
        // not formatted.
        holder.tv_amount.setText("\u20b9 "+item.getAmount());
        holder.tv_mobile.setText(item.getMobile_number());
        holder.tv_operator_name.setText(item.getOperator_name());
        holder.tv_retresponse.setText(item.getRetresponse());

        // Each card starts 50 + position*100 px to the left at 10% opacity and animates into place
        // over 500 ms; position 2, for example, starts 250 px left. Because this runs on every
        // bind, cards also animate when they are scrolled back into view.
        holder.itemView.setTranslationX(-(50 + (position * 100)));
        holder.itemView.setAlpha(0.1f);
        holder.itemView.animate().alpha(1.0f).translationX(0).setDuration(500).start();

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the card's text views once when it is inflated, so binding does not search the
     * layout again.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder{
        TextView tv_type, tv_recharge_type, tv_status, tv_date, tv_amount, tv_retailer_id, tv_operator_name,tv_mobile,tv_retresponse;


        TransactionViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_recharge_type = (TextView) itemView.findViewById(R.id.tv_recharge_type);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_retailer_id = (TextView) itemView.findViewById(R.id.tv_retailer_id);
            tv_operator_name = (TextView) itemView.findViewById(R.id.tv_operator_name);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_Mobile);
            tv_retresponse = (TextView) itemView.findViewById(R.id.tv_retresponse);
        }
    }
}
