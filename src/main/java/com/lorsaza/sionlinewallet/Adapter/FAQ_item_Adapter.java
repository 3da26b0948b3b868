/*
 * Shows FAQ entries as rows, each with a question heading and an HTML answer panel. A tap on the
 * row or its arrow records the position in the static currentPosition and rebinds every row.
 * onBindViewHolder then opens that row's panel if it is closed and closes all the others, so
 * tapping an open row again closes it.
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

import com.lorsaza.sionlinewallet.Modal.BeanFAQItem;
import com.lorsaza.sionlinewallet.R;

import java.util.List;

public class FAQ_item_Adapter extends RecyclerView.Adapter<FAQ_item_Adapter.FAQViewHolder> {
    /**
     * Static, so every FAQ adapter instance shares it. Starting at 0 marks the first question as
     * the selected one.
     */
    private static int currentPosition = 0;
private List<BeanFAQItem> dataList;
    private Context context;

    public FAQ_item_Adapter(Context context, List<BeanFAQItem> dataList) {
        this.dataList = dataList;
        this.context = context;

    }
    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_faq_item, parent, false);
        return new FAQViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FAQViewHolder holder, final int position) {
        BeanFAQItem item = dataList.get(position);
        holder.tv_question.setText(Html.fromHtml(item.getSub_cat()));
        holder.tvfaqAsnwer.setClickable(true);
        holder.tvfaqAsnwer.setMovementMethod(LinkMovementMethod.getInstance());
        // With LinkMovementMethod set, links in the HTML description can be tapped.
        holder.tvfaqAsnwer.setText(Html.fromHtml(item.getDescription()));

        // The arrow flips with a 180° X rotation when the panel opens and returns to 0 when it
        // closes.
        if (currentPosition == position && holder.layout_sublist.getVisibility() == View.GONE) {
            final Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            holder.img_expand.setRotationX(180);
            holder.layout_sublist.setVisibility(View.VISIBLE);
            holder.layout_sublist.startAnimation(slideDown);
        } else {
            holder.img_expand.setRotationX(0);
            holder.layout_sublist.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    class FAQViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_question;
        TextView tvfaqAsnwer;
        ImageView img_expand;
        LinearLayout layout_sublist;
        FAQViewHolder(View itemView) {
            super(itemView);
            // The row and the arrow share this listener, so tapping either one toggles the row.
            itemView.setOnClickListener(this);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tvfaqAsnwer = (TextView) itemView.findViewById(R.id.tvfaqAsnwer);
            img_expand=(ImageView)itemView.findViewById(R.id.img_expand);
            img_expand.setOnClickListener(this);
            layout_sublist=(LinearLayout)itemView.findViewById(R.id.layout_sublist);

        }

        @Override
        public void onClick(View v) {
            currentPosition = getPosition();
            notifyDataSetChanged();
        }
    }
}
