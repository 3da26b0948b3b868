/*
 * Shows a list of profile section titles as expandable cards in a RecyclerView. Each bind writes
 * the title and opens the detail section only for the row at currentPosition, with a slide-down
 * animation. Tapping a title changes currentPosition and redraws every row. Because
 * currentPosition is static, every instance of this adapter shares it, so the chosen row carries
 * over to a new adapter.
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

import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class Profile_item_Adapter  extends RecyclerView.Adapter<Profile_item_Adapter.LedgerViewHolder> {
    /**
     * Position of the open row, or -1 when none is; the initial 0 opens the first row.
     */
    private static int currentPosition = 0;
    private Context context;
    private List<String> titleList;

    /**
     * The list is kept by reference, so later changes to it show after a notify call.
     */
    public Profile_item_Adapter(Context context, List<String> titleList) {
        this.titleList =titleList;
        this.context = context;
    }

    @Override
    public Profile_item_Adapter.LedgerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_profile_item, parent, false);
        return new Profile_item_Adapter.LedgerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Profile_item_Adapter.LedgerViewHolder holder, final int position) {
        final String title = titleList.get(position);
        holder.tv_listTitle.setText(title);

        // Opening needs the holder to be closed at bind time; a holder already open, even at the
        // chosen position, is set GONE.
        if (currentPosition == position && holder.layout_sublist.getVisibility() == View.GONE) {

            Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            holder.layout_sublist.setVisibility(View.VISIBLE);
            holder.layout_sublist.startAnimation(slideDown);

        } else {
            holder.layout_sublist.setVisibility(View.GONE);
        }


        // Only the title text reacts to taps; the rest of the card has no click listener.
        holder.tv_listTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the open row closes it and leaves no row chosen, so it stays closed
                // when it is bound again.
                currentPosition = currentPosition == position && holder.layout_sublist.getVisibility() == View.VISIBLE ? -1 : position;
                // Rebinding every row is what closes the previously open row, since each bind sets
                // rows that are not chosen to GONE.
                notifyDataSetChanged();


            }
        });

    }


    @Override
    public int getItemCount() {
        return titleList.size();
    }



    class LedgerViewHolder extends RecyclerView.ViewHolder {

        TextView tv_listTitle, tv_left1,tv_left2,tv_left3,tv_left4,tv_left5,tv_left6, tv_right1,tv_right2,tv_right3,tv_right4,tv_right5,tv_right6;
        LinearLayout layout_sublist;
        LinearLayout ll_sublist2;

        /**
         * Looks up the title, the sublist containers and the six left and six right text views
         * once per holder.
         */
        LedgerViewHolder(final View itemView) {
            super(itemView);
            layout_sublist = (LinearLayout) itemView.findViewById(R.id.layout_sublist);
            ll_sublist2 = (LinearLayout) itemView.findViewById(R.id.ll_sublist2);
            tv_listTitle = (TextView) itemView.findViewById(R.id.tv_listTitle);
            tv_left1 = (TextView) itemView.findViewById(R.id.tv_left1);
            tv_left2 = (TextView) itemView.findViewById(R.id.tv_left2);
            tv_left3 = (TextView) itemView.findViewById(R.id.tv_left3);
            tv_left4 = (TextView) itemView.findViewById(R.id.tv_left4);
            tv_left5 = (TextView) itemView.findViewById(R.id.tv_left5);
            tv_left6 = (TextView) itemView.findViewById(R.id.tv_left6);

            tv_right1 = (TextView) itemView.findViewById(R.id.tv_right1);
            tv_right2 = (TextView) itemView.findViewById(R.id.tv_right2);
            tv_right3 = (TextView) itemView.findViewById(R.id.tv_right3);
            tv_right4 = (TextView) itemView.findViewById(R.id.tv_right4);
            tv_right5 = (TextView) itemView.findViewById(R.id.tv_right5);
            tv_right6 = (TextView) itemView.findViewById(R.id.tv_right6);
        }

    }


}
