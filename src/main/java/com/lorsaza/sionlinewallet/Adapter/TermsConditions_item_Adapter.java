/*
 * Shows terms-and-conditions entries as an accordion. Each row has a heading rendered from HTML,
 * and only the row at currentPosition has its detail section open. Clicking a row or its arrow
 * icon stores that row's position, turns off the entry animation and calls notifyDataSetChanged,
 * so every visible row is bound again. Binding then opens the chosen row with a slide-down
 * animation and collapses every other row. Rows slide in from the left on each bind until the
 * first click.
 */
package com.lorsaza.sionlinewallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaza.sionlinewallet.Modal.BeanTermsConditionItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class TermsConditions_item_Adapter extends RecyclerView.Adapter<TermsConditions_item_Adapter.LedgerViewHolder> {

    /**
     * Position of the single row allowed to be open; it starts at 0, so the first entry opens when
     * the list is first shown.
     */
    private int currentPosition = 0;
    // Slide-in animation of the rows is played until the first click.
    Boolean animateRows=true;

    private List<BeanTermsConditionItem> dataList;
    private Context context;

    public TermsConditions_item_Adapter(Context context, List<BeanTermsConditionItem> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public LedgerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_terms_conditions_item, parent, false);
        return new LedgerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LedgerViewHolder holder, final int position) {
        BeanTermsConditionItem item = dataList.get(position);
        holder.tv_question.setText(Html.fromHtml(item.getEmail_subject()));
        holder.termsDetails.setClickable(true);
        // LinkMovementMethod lets taps on links inside the HTML detail text be acted on instead of
        // ignored.
        holder.termsDetails.setMovementMethod(LinkMovementMethod.getInstance());
        holder.termsDetails.setText(Html.fromHtml(item.getProposal_text()));

        // A holder keeps the visibility it had when last bound, and this check reads it. If the
        // chosen row is already open, the else branch closes it, so clicking an open row toggles
        // it shut. For example, row 2 is open and is clicked again: currentPosition stays 2, the
        // sublist is VISIBLE, and it becomes GONE.
        if (currentPosition == position && holder.layout_sublist.getVisibility() == View.GONE) {
            Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            holder.layout_sublist.setVisibility(View.VISIBLE);
            holder.layout_sublist.startAnimation(slideDown);
            // Rotating the arrow 180 degrees on the X axis flips it to mark the open state; the
            // else branch puts it back to 0.
            holder.img_expand.setRotationX(180);
        } else {
            holder.layout_sublist.setVisibility(View.GONE);
            holder.img_expand.setRotationX(0);
        }
        if(animateRows) {
            // The start offset grows with position: row 0 starts 50 px left and row 3 starts 350
            // px left. Lower rows therefore travel further in the same 700 ms, and the list
            // appears to cascade in.
            holder.itemView.setTranslationX(-(50 + (position * 100)));
            holder.itemView.setAlpha(0.5f);
            holder.itemView.animate().alpha(1.0f).translationX(0).setDuration(700).start();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class LedgerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout layout_sublist;
        TextView tv_question, termsDetails;
        ImageView img_expand;

        LedgerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            termsDetails = (TextView) itemView.findViewById(R.id.tv_termsDetails);
            layout_sublist = (LinearLayout) itemView.findViewById(R.id.layout_sublist);
            img_expand = (ImageView) itemView.findViewById(R.id.img_expand);
            img_expand.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Records the clicked holder's position as the one to expand on the next bind.
            currentPosition = getPosition();
            animateRows=false;
            // Rebinding every row is what collapses the previously open row; changing
            // currentPosition alone changes no views.
            notifyDataSetChanged();
        }
    }

}
