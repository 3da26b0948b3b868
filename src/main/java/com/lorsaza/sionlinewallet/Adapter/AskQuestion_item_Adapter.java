/*
 * Shows asked questions with their answers as rows that open one at a time, and narrows those rows
 * by a search text. dataList is the list the view draws, while arraylist holds a full copy that
 * filter rebuilds dataList from; updateData replaces both. A tap on a row's arrow stores its
 * position in the static currentPosition and rebinds every row, and onBindViewHolder then opens
 * that row and closes the others. Rows slide in from the left on each bind until the first such
 * tap.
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

import com.lorsaza.sionlinewallet.Modal.BeanQuestionItem;
import com.lorsaza.sionlinewallet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AskQuestion_item_Adapter extends RecyclerView.Adapter<AskQuestion_item_Adapter.QuestionViewHolder> {
    /**
     * Static, so every instance of this adapter shares it. Starting at 0 makes the first row the
     * selected one.
     */
    private static int currentPosition = 0;
    private List<BeanQuestionItem> dataList;
    private Context context;
    // slide-in animation is played until an item gets expanded
    Boolean animateRows =true;
    /**
     * Snapshot of every row, which filter searches and restores from. dataList itself is kept by
     * reference, so filter clears and refills the caller's own list.
     */
    List<BeanQuestionItem> arraylist = new ArrayList<BeanQuestionItem>();

    public AskQuestion_item_Adapter(Context context, List<BeanQuestionItem> dataList) {
        this.dataList = dataList;
        this.context = context;
        arraylist.addAll(dataList);

    }
    /**
     * Takes a new snapshot before notifying, so later searches run over the new rows instead of
     * the old ones.
     */
    public void updateData(List<BeanQuestionItem> rowItem) {
        this.arraylist = new ArrayList<BeanQuestionItem>();
        this.dataList = rowItem;
        arraylist.addAll(dataList);
        notifyDataSetChanged();
    }
    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_ask_question_item, parent, false);
        return new QuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, final int position) {
        final BeanQuestionItem item = dataList.get(position);
        holder.tv_question.setText(item.getQuestion());
        // Name and mobile go through Html.fromHtml, so any markup in them is rendered rather than
        // shown as text.
        holder.tv_askby.setText(Html.fromHtml(item.getName()+" @ "+item.getMobile()));
        holder.tv_answerDateTime.setText(Html.fromHtml("Answer from Example Company on :"+item.getAnswer_time()));
        holder.tv_answer.setClickable(true);
        // With LinkMovementMethod, links in the HTML answer can be tapped.
        holder.tv_answer.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_answer.setText(Html.fromHtml(item.getAnswer()));

        // The visibility check makes a second tap close the row. After the rebind, that holder's
        // panel is already visible, so the else branch collapses it.
        if (currentPosition == position && holder.layout_sublist.getVisibility() == View.GONE) {
            final Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            holder.layout_sublist.setVisibility(View.VISIBLE);
            holder.layout_sublist.startAnimation(slideDown);
            holder.img_expand.setRotationX(180);
        } else {
            holder.layout_sublist.setVisibility(View.GONE);
            holder.img_expand.setRotationX(0);
        }

        if(animateRows){
            // Lower rows start further to the left. Position 3 starts at -(50 + 300) = -350 px and
            // slides to 0 over 700 ms while fading from 0.5 to full opacity.
            holder.itemView.setTranslationX( -(50 + position * 100));
            holder.itemView.setAlpha(0.5f);
            holder.itemView.animate().alpha(1.0f).translationX(0).setDuration(700).start();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Lower-cases the query with the default locale, then rebuilds dataList from arraylist in its
     * original order. An empty query brings back every row.
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        dataList.clear();
        System.out.println("filter= dataList.size()==========="+dataList.size());
        System.out.println("ques= arraylist.size()==========="+arraylist.size());
        if (charText.length() == 0) {
            dataList.addAll(arraylist);
        } else {
            dataList.clear();
            // The else-if chain checks name, then question, then answer, so a row matching several
            // fields is added once. For example, "rec" matches a question "How to recharge?" even
            // when the name lacks it.
            for (BeanQuestionItem item : arraylist) {
                if ( (item.getName().toLowerCase(Locale.getDefault()).contains(charText))
                        ) {
                    dataList.add(item);
                    System.out.println("name= dataList.size()==========="+dataList.size());
                }
               else if ((item.getQuestion().toLowerCase(Locale.getDefault()).contains(charText))
                ) {
                    dataList.add(item);
                       System.out.println("ques= dataList.size()==========="+dataList.size());
                }
                else if ((item.getAnswer().toLowerCase(Locale.getDefault()).contains(charText))){
                    dataList.add(item);
                    System.out.println("ans= dataList.size()==========="+dataList.size());
                }

            }
        }
        notifyDataSetChanged();
    }
    class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_question;
        TextView tv_askby;
        TextView tv_answerDateTime;
        TextView tv_answer;
        ImageView img_expand;
        LinearLayout layout_sublist;

        QuestionViewHolder(View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_askby = (TextView) itemView.findViewById(R.id.tv_askby);
            tv_answerDateTime = (TextView) itemView.findViewById(R.id.tv_answerDateTime);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            img_expand=(ImageView)itemView.findViewById(R.id.img_expand);
            img_expand.setOnClickListener(this);
            layout_sublist=(LinearLayout)itemView.findViewById(R.id.layout_sublist);
        }

        @Override
        public void onClick(View v) {
            // Only the arrow listens for taps. Turning off animateRows stops the slide-in from
            // replaying on the rebind that follows.
            currentPosition = getPosition();
            animateRows=false;
            notifyDataSetChanged();

        }
    }
}
