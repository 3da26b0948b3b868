/*
 * Lists bank accounts as cards, each with a logo loaded from the item's image string plus bank
 * name, branch, company name, account number and IFSC code. The given list is kept by reference
 * and read on every bind, so changes to it show only after the adapter is notified.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorsaza.sionlinewallet.Modal.BeanBankAccountItemClass;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class BankAccountDetails_item_Adapter extends RecyclerView.Adapter<BankAccountDetails_item_Adapter.MyViewHolder> {

    private List<BeanBankAccountItemClass> dataList;
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_banklogo;
        public TextView tv_bank_name,tv_branch,tv_account_name,tv_account_number,tv_ifsc_code;
        public MyViewHolder(View view) {
            super(view);
            img_banklogo=(ImageView)view.findViewById(R.id.img_banklogo);
            tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
            tv_branch = (TextView) view.findViewById(R.id.tv_branch);
            tv_account_name= (TextView) view.findViewById(R.id.tv_account_name);
            tv_account_number= (TextView) view.findViewById(R.id.tv_account_number);
            tv_ifsc_code= (TextView) view.findViewById(R.id.tv_ifsc_code);
        }
    }

    public BankAccountDetails_item_Adapter(Context mContext, List<BeanBankAccountItemClass> dataList) {
       this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_bankaccount_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BeanBankAccountItemClass bankItem = dataList.get(position);
        Uri photoUri = Uri.parse(bankItem.getImage());
        // Glide loads the parsed Uri, showing the logo drawable while loading and when the load
        // fails. Integer.MIN_VALUE in both dimensions asks for the image at its original size
        // before centerCrop fits it to the view.
        Glide.with(mContext)
                .load(photoUri)
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .dontAnimate()
                .centerCrop()
                .into(holder.img_banklogo);
        holder.tv_bank_name.setText(bankItem.getBank_name());
        holder.tv_branch.setText(bankItem.getBranch());
        holder.tv_account_name.setText(bankItem.getCompany_name());
        holder.tv_account_number.setText(bankItem.getAccount_number());
        holder.tv_ifsc_code.setText(bankItem.getIfsc_code());

        // Runs on every bind, so a card slides in again each time it scrolls back into view.
        // Position 2 starts at -(50 + 200) = -250 px, at half opacity, and reaches 0 in 700 ms.
        holder.itemView.setTranslationX( -(50 + position * 100));
        holder.itemView.setAlpha(0.5f);
        holder.itemView.animate().alpha(1.0f).translationX(0).setDuration(700).start();
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
