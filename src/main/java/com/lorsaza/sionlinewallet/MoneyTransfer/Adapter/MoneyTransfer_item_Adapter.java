/*
 * Fills a RecyclerView grid with money-transfer services taken from two parallel string lists, and
 * opens a screen when a card is tapped. onBindViewHolder sets the text, picks the icon from the
 * row position and plays a slide-in animation. The view holder's click handler builds the matching
 * fragment into the shared static Constant.fragment and commits it into container_main with a
 * back-stack entry. The context passed in must be a FragmentActivity, because the click handler
 * casts it to reach the fragment manager.
 */
package com.lorsaza.sionlinewallet.MoneyTransfer.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_AddBeneficiary;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_DMT_Registration;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_MoneyTransfer;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_SendMoney;
import com.lorsaza.sionlinewallet.MoneyTransfer.Fragment.fragment_ViewBenefaciary;
import com.lorsaza.sionlinewallet.R;
import com.lorsaza.sionlinewallet.Utility.Constant;

import java.util.List;

/**
 * Grid of money-transfer services. Row position alone picks the icon and the screen opened on tap,
 * so the order of serviceList must match the position checks below.
 */
public class MoneyTransfer_item_Adapter extends RecyclerView.Adapter<MoneyTransfer_item_Adapter.MyViewHolder> {

    /**
     * serviceList sets the row count and the titles, and narrationList supplies the subtitle at
     * the same index.
     */
    private List<String> serviceList;
    private List<String> narrationList;
    private Context mContext;

    public MoneyTransfer_item_Adapter(Context mContext, List<String> serviceList, List<String> narrationList) {
        this.mContext = mContext;
        this.serviceList = serviceList;
        this.narrationList = narrationList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_moneys_services, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String serviceName = serviceList.get(position);
        // narrationList must have at least as many entries as serviceList, since the item count
        // comes from serviceList.
        String narration = narrationList.get(position);

        holder.title.setText(serviceName);
        holder.tv_money_naration.setText(narration);
        // Only positions 0 to 5 get an icon. A recycled holder at a later position keeps whatever
        // image it showed before, or the layout's default.
        if (position == 0) {
            holder.img_main.setImageResource(R.drawable.ic_dmt_register);
        }
        if (position == 1) {
            holder.img_main.setImageResource(R.drawable.ic_send_money_to_bank);
        }
        if (position == 2) {
            holder.img_main.setImageResource(R.drawable.ic_add_benaficiary);
        }
        if (position == 3) {
            holder.img_main.setImageResource(R.drawable.ic_view_benaficiary);
        }
        if (position == 4) {
            holder.img_main.setImageResource(R.drawable.ic_view_money_request);
        }
        if (position == 5) {
            holder.img_main.setImageResource(R.drawable.ic_money_history);
        }
        // Each row starts further left the lower it sits: position 0 starts at -50 px and position
        // 3 at -350 px. Each slides to 0 while fading from 10% to full opacity over 700 ms. This
        // runs on every bind, including when a row scrolls back into view.
        holder.itemView.setTranslationX(-(50 + (position * 100)));
        holder.itemView.setAlpha(.1f);
        holder.itemView.animate().alpha(1f).translationX(0).setDuration(700).start();
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    /**
     * Click handling lives on the holder, so the tapped position is read at click time rather than
     * captured at bind time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title, tv_money_naration;
        ImageView img_main;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_money_transferServices_title);
            tv_money_naration = (TextView) view.findViewById(R.id.tv_money_naration);
            img_main = (ImageView) view.findViewById(R.id.img_main);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clearing the shared static first means a fragment left over from an earlier tap is
            // never committed when this tap maps to no screen.
            Constant.fragment = null;
            if (getPosition() == 0) {
                Constant.fragment = new fragment_DMT_Registration();
            }
            if (getPosition() == 1) {
                // Send money opens only when the static listsize on fragment_MoneyTransfer is
                // above zero. At 0 a toast is shown instead, Constant.fragment stays null and no
                // transaction runs.
                if (fragment_MoneyTransfer.listsize>0) {
                    Constant.fragment = new fragment_SendMoney();
                }else{
                    Toast.makeText(mContext, "Please add first Beneficiary", Toast.LENGTH_LONG).show();
                }
            }
            if (getPosition() == 2) {
                Constant.fragment = new fragment_AddBeneficiary();
            }
            if (getPosition() == 3) {
                Constant.fragment = new fragment_ViewBenefaciary();
            }
            // Positions 4 and 5, and any beyond, set no fragment, so tapping them does nothing.
            // replace swaps out whatever is in container_main, and addToBackStack(null) lets the
            // back button return to this grid.
            if (Constant.fragment != null) {
                FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container_main, Constant.fragment).addToBackStack(null).commit();
            }
        }
    }
}
