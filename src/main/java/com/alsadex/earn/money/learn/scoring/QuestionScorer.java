/*
 * Holds one answered question's texts and the seconds it took, all fixed at construction.
 * isCorrect compares the right answer with the given one using exact, case-sensitive equals.
 */
package com.alsadex.earn.money.learn.scoring;

/**
 * One answered question: the question, the answer given, the right answer and the seconds it took.
 */
public class QuestionScorer {

    private final String question;
    private final String answer;
    private final String correctAnswer;
    private final int seconds;

    public QuestionScorer(String question, String answer, String correctAnswer, int seconds) {
        this.question = question;
        this.answer = answer;
        this.correctAnswer = correctAnswer;
        this.seconds = seconds;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public int getSeconds() {
        return seconds;
    }

    public boolean isCorrect() {
        // Because equals is called on correctAnswer, a null given answer gives false, but a null
        // correctAnswer throws NullPointerException.
        return correctAnswer.equals(answer);
    }
}
