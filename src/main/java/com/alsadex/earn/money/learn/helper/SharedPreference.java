/*
 * Stores and reads single values in one app-private SharedPreferences file: a language string, a
 * score for each of several categories, two more scores under h_ keys, a total quiz count, the
 * category being played and a reward number. Each method opens the same file by name, so every
 * instance and every caller sees the same values, and the class keeps no state of its own. Each
 * save writes exactly one key with apply(), which updates the in-memory copy at once and writes to
 * disk in the background without reporting failure. Saves overwrite rather than add, so a caller
 * keeping a running total must read, add and save.
 */
package com.alsadex.earn.money.learn.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreference {
    /**
     * Name of the shared preferences file. Changing it would cut off every value already saved:
     * all getters would then read an empty file and return their defaults.
     */
    private final static String PREFS_NAME = "ENL_Quiz_Learn_Money";
    private final static String PREFS_KEY_LANG = "LANG";
    private final static String PREFS_KEY_GENERAL = "general";
    private final static String PREFS_KEY_SCIENCE = "science";
    private final static String PREFS_KEY_WORLD = "world";
    private final static String PREFS_KEY_HISTORY = "history";
    private final static String PREFS_KEY_ENTERTAINMENT = "entertainment";
    private final static String PREFS_KEY_SPORTS = "sports";
    private final static String PREFS_KEY_CURRENT = "current";
    /**
     * h_general and h_current are separate keys from general and current, so saving one key of a
     * pair leaves the other untouched.
     */
    private final static String PREFS_KEY_H_GENERAL = "h_general";
    private final static String PREFS_KEY_H_CURRENT = "h_current";
    private final static String PREFS_KEY_CATEGORY = "category";
    private final static String PREFS_KEY_TOTAL_QUIZ = "total_quiz";
    private final static String PREFS_KEY_REWARD_NO = "reward_no";
    /**
     * Overwrites the stored language string. Passing null removes the key under the
     * SharedPreferences contract, after which getValue falls back to "1".
     */
    public void save(Context context, String text) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(PREFS_KEY_LANG, text);
        // apply() returns before the disk write finishes. A later read in the same process still
        // sees the new text, because the in-memory map is updated first.
        editor.apply();
    }
    public String getValue(Context context) {
        SharedPreferences settings;
        String text;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        // Returns "1" until save has been called at least once.
        text = settings.getString(PREFS_KEY_LANG,"1");
        return text;
    }

    /**
     * Replaces the general score with points instead of adding to it. For example, a stored 40
     * followed by save_general(context, 10) leaves 10, so callers accumulate by passing
     * get_general plus the gain.
     */
    public void save_general(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_GENERAL, points);
        editor.apply();
    }

    public int get_general(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been saved, so a fresh install and a saved score of zero
        // look the same.
        points = settings.getInt(PREFS_KEY_GENERAL,0);
        return points;
    }

    /**
     * Same overwrite rule as save_general, applied to the science key.
     */
    public void save_science(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_SCIENCE, points);
        editor.apply();
    }

    public int get_science(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_SCIENCE,0);
        return points;
    }

    /**
     * Overwrites the world score. It does not add to it.
     */
    public void save_world(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_WORLD, points);
        editor.apply();
    }

    public int get_world(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_WORLD,0);
        return points;
    }

    /**
     * Overwrites the history score. It does not add to it.
     */
    public void save_history(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_HISTORY, points);
        editor.apply();
    }

    public int get_history(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_HISTORY,0);
        return points;
    }

    /**
     * Overwrites the entertainment score. It does not add to it.
     */
    public void save_entertainment(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_ENTERTAINMENT, points);
        editor.apply();
    }

    public int get_entertainment(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_ENTERTAINMENT,0);
        return points;
    }

    /**
     * Overwrites the sports score. It does not add to it.
     */
    public void save_sports(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_SPORTS, points);
        editor.apply();
    }

    public int get_sports(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_SPORTS,0);
        return points;
    }

    /**
     * Overwrites the value under the current key. It is unrelated to h_current.
     */
    public void save_current(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_CURRENT, points);
        editor.apply();
    }

    public int get_current(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_CURRENT,0);
        return points;
    }


    /**
     * Writes the h_general key, which is distinct from general. This class never links the two
     * values.
     */
    public void save_h_general(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_H_GENERAL, points);
        editor.apply();
    }

    public int get_h_general(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_H_GENERAL,0);
        return points;
    }

    public void save_h_current(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_H_CURRENT, points);
        editor.apply();
    }

    /**
     * Reads 0 until save_h_current has stored a value.
     */
    public int get_h_current(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_H_CURRENT,0);
        return points;
    }

    /**
     * Despite the parameter name, the value is stored under total_quiz and overwrites the previous
     * count.
     */
    public void save_totalquiz(Context context, int points) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_TOTAL_QUIZ, points);
        editor.apply();
    }

    public int get_totalquiz(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        points = settings.getInt(PREFS_KEY_TOTAL_QUIZ,0);
        return points;
    }

    /**
     * Records the category string. Every later get_playing_cat returns it until it is set again.
     */
    public void set_playing_cat(Context context, String value) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(PREFS_KEY_CATEGORY, value);
        editor.apply();
    }

    public String get_playing_cat(Context context) {
        SharedPreferences settings;
        String category;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        // Returns an empty string, not null, when no category has been set, so callers can test
        // isEmpty().
        category = settings.getString(PREFS_KEY_CATEGORY,"");
        return category;
    }

    /**
     * Overwrites the reward number with point.
     */
    public void set_REWNo(Context context, int point) {
        SharedPreferences settings;
        Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(PREFS_KEY_REWARD_NO, point);
        editor.apply();
    }

    public int get_REWNo(Context context) {
        SharedPreferences settings;
        int points;
        settings = context.getSharedPreferences(PREFS_NAME,
                context.MODE_PRIVATE);
        // Unlike the other integer getters, this default is 1, not 0, so a reward number that was
        // never saved reads as 1.
        points = settings.getInt(PREFS_KEY_REWARD_NO,1);
        return points;
    }
}
