/*
 * Binds a list of QuestionScorer results into RecyclerView cards, one card for each list entry, in
 * list order. The adapter keeps the list it is given rather than a copy, so later changes to that
 * list show only after the RecyclerView is told to bind again. Each card shows the question, the
 * formatted answer coloured by isCorrect, and the formatted right answer.
 */
package com.alsadex.earn.money.learn.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.earn.money.learn.R;
import com.alsadex.earn.money.learn.scoring.QuestionScorer;

import java.util.ArrayList;

/**
 * One card for each answered question: the question, the answer given and the right answer, the
 * answer given in green when right and in red when wrong.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private final Context mContext;
    private final ArrayList<QuestionScorer> mQuestionScorers;

    public CardAdapter(Context context, ArrayList<QuestionScorer> questionScorers) {
        mContext = context;
        mQuestionScorers = questionScorers;
    }

    /**
     * Looks up the three text views once for each inflated card, so binding does not search the
     * view tree again.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;
        final TextView correctAnswer;

        CardViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.card_question);
            answer = itemView.findViewById(R.id.card_answer);
            correctAnswer = itemView.findViewById(R.id.card_correct_answer);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        return new CardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        QuestionScorer scorer = mQuestionScorers.get(position);
        holder.question.setText(scorer.getQuestion());
        holder.answer.setText(mContext.getString(R.string.your_answer, scorer.getAnswer()));
        // The colour follows exact string equality in isCorrect: "4" against "4" is green, while
        // "Rome" against "Paris" is red.
        holder.answer.setTextColor(mContext.getResources().getColor(
                scorer.isCorrect() ? R.color.correctAnswerGreen : R.color.wrongAnswerRed));
        holder.correctAnswer.setText(mContext.getString(R.string.correct_answer, scorer.getCorrectAnswer()));
    }

    @Override
    public int getItemCount() {
        return mQuestionScorers.size();
    }
}
