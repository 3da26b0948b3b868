/*
 * Binds a list of beneficiary records to card rows in a RecyclerView. Each row shows seven fields
 * passed through Html.fromHtml, so any markup in the stored strings is rendered rather than shown
 * literally. Each row also shows a round badge holding the name's first character on a random
 * colour. updateData replaces the backing list, and from then on getItemCount and onBindViewHolder
 * read the new one.
 */
package com.lorsaza.sionlinewallet.MoneyTransfer.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanViewBeneficiaryItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;
import java.util.Random;

public class ViewBeneficiary_item_Adapter extends RecyclerView.Adapter<ViewBeneficiary_item_Adapter.MyViewHolder> {


    private List<BeanViewBeneficiaryItem> beneficiaryList;
    private Context mContext;

    public ViewBeneficiary_item_Adapter(Context mContext, List<BeanViewBeneficiaryItem> beneficiaryList) {
        this.mContext = mContext;
        this.beneficiaryList = beneficiaryList;
    }

    /**
     * Only the reference is swapped here and RecyclerView is not told, so the caller must call a
     * notify method before the visible rows change.
     */
    public void updateData(List<BeanViewBeneficiaryItem> dataList) {
        this.beneficiaryList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_banfview_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BeanViewBeneficiaryItem beanViewBeneficiaryItem = beneficiaryList.get(position);
        holder.tv_name.setText(Html.fromHtml(beanViewBeneficiaryItem.getBeneficiaryName()));
        holder.tvBeneftype.setText(Html.fromHtml(beanViewBeneficiaryItem.getBeneficiaryType()));
        holder.tv_AccountNo.setText(Html.fromHtml(beanViewBeneficiaryItem.getAccountNumber()));
        holder.tv_AccountType.setText(Html.fromHtml(beanViewBeneficiaryItem.getAccountType()));
        holder.tv_ifsc_code.setText(Html.fromHtml(beanViewBeneficiaryItem.getIFSC()));
        holder.tvAccActive.setText(Html.fromHtml(beanViewBeneficiaryItem.getActive()));
        holder.tvCardExists.setText(Html.fromHtml(beanViewBeneficiaryItem.getCardExists()));

        // Initial letter of the name on a randomly coloured round badge
        Random rnd = new Random();
        // A fresh Random on each bind means the badge colour changes whenever a row is rebound,
        // for example when it scrolls back into view. Alpha is fixed at 255, so the badge is
        // always opaque.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        // substring(0, 1) requires a non-empty name, since an empty string throws
        // StringIndexOutOfBoundsException.
        holder.tvFirst.setText(beanViewBeneficiaryItem.getBeneficiaryName().substring(0, 1));
        // The background is reset to the shared drawable, and mutate() then gives this view its
        // own copy, so setColor on one badge does not recolour every view using that drawable. The
        // cast expects rounder_dateimage to inflate to a GradientDrawable.
        holder.tvFirst.setBackgroundResource(R.drawable.rounder_dateimage);
        GradientDrawable drawable = (GradientDrawable) holder.tvFirst.getBackground().mutate();
        drawable.setColor(color);

        // This is the same slide-in as the services grid, but it starts at half opacity: position
        // 2, for example, begins at -250 px and reaches 0 after 700 ms.
        holder.itemView.setTranslationX(-(50 + (position * 100)));
        holder.itemView.setAlpha(.5f);
        holder.itemView.animate().alpha(1f).translationX(0).setDuration(700).start();
    }

    @Override
    public int getItemCount() {
        return beneficiaryList.size();
    }

    /**
     * The holder looks up each view once when it is created, so binding only sets text and
     * colours.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name, tv_AccountNo, tv_AccountType, tv_ifsc_code, tvFirst, tvBeneftype,
                tvAccActive, tvCardExists;


        public MyViewHolder(View view) {
            super(view);
            tvFirst = (TextView) view.findViewById(R.id.tvFirst);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tvBeneftype = (TextView) view.findViewById(R.id.tvBeneftype);
            tv_AccountNo = (TextView) view.findViewById(R.id.tv_AccountNo);
            tv_AccountType = (TextView) view.findViewById(R.id.tv_AccountType);
            tv_ifsc_code = (TextView) view.findViewById(R.id.tv_ifsc_code);
            tvAccActive = (TextView) view.findViewById(R.id.tvAccActive);
            tvCardExists = (TextView) view.findViewById(R.id.tvCardExists);
        }
    }
}
