package com.alsadex.earn.money.learn.scoring;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores one quiz: the quiz screen adds each answered question, the result screen reads them.
 * There is one scorer for each quiz number in the app's process.
 */
public class QuizScorer {

    private static final SparseArray<QuizScorer> SCORERS = new SparseArray<>();

    private final ArrayList<QuestionScorer> questionScorers;

    private QuizScorer(int quizSize) {
        questionScorers = new ArrayList<>(quizSize);
    }

    public static synchronized QuizScorer getInstance(Context context, int quizSize, int quizNumber) {
        QuizScorer scorer = SCORERS.get(quizNumber);
        if (scorer == null) {
            scorer = new QuizScorer(quizSize);
            SCORERS.put(quizNumber, scorer);
        }
        return scorer;
    }

    /** The answered questions; the live list that the quiz screen adds to. */
    public ArrayList<QuestionScorer> getQuestionScorers() {
        return questionScorers;
    }

    /** The number of questions answered right. */
    public int scoreQuiz(List<QuestionScorer> scorers) {
        int right = 0;
        for (QuestionScorer scorer : scorers) {
            if (scorer.isCorrect()) {
                right++;
            }
        }
        return right;
    }

    /** The average seconds over the right answers, 0 when there are none. */
    public double getTimeAverageCorrect() {
        return timeAverage(true);
    }

    /** The average seconds over the wrong answers, 0 when there are none. */
    public double getTimeAverageWrong() {
        return timeAverage(false);
    }

    private double timeAverage(boolean correct) {
        int count = 0;
        int seconds = 0;
        for (QuestionScorer scorer : questionScorers) {
            if (scorer.isCorrect() == correct) {
                count++;
                seconds += scorer.getSeconds();
            }
        }
        return count == 0 ? 0 : (double) seconds / count;
    }
}
