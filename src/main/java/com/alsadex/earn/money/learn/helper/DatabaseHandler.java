/*
 * Stores one user's email, mobile number and two coin counts in a SQLite table keyed by email,
 * with every column stored as text. getUserDetails reads the first row into a map keyed by column
 * name. The two coin updates each write one column of the row that matches a given email. Each
 * read or write opens the database and closes it again before returning.
 */
package com.alsadex.earn.money.learn.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The signed-in user's local record, one row in one table; sign-in inserts it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "quiz_learn_money";
    private static final String TABLE_USER = "user";

    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_EARNED_COIN = "earned_coin";
    private static final String KEY_QUIZ_COIN = "quiz_coin";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Email is the primary key, so SQLite rejects a second row with the same email; coin
        // counts are text, so callers pass and receive strings such as "1500".
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + KEY_EMAIL + " TEXT PRIMARY KEY, " + KEY_MOBILE + " TEXT, "
                + KEY_EARNED_COIN + " TEXT, " + KEY_QUIZ_COIN + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and its stored user, then recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /** The stored user's email, mobile, earned_coin and quiz_coin; empty when no user is stored. */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // The limit "1" reads at most one row; with no ORDER BY, the query does not fix which row
        // that is when there are several.
        try (Cursor cursor = db.query(TABLE_USER, null, null, null, null, null, null, "1")) {
            if (cursor.moveToFirst()) {
                for (String key : new String[]{KEY_EMAIL, KEY_MOBILE, KEY_EARNED_COIN, KEY_QUIZ_COIN}) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // missing, so a missing column fails instead of reading index -1.
                    user.put(key, cursor.getString(cursor.getColumnIndexOrThrow(key)));
                }
            }
        }
        db.close();
        return user;
    }

    public void UpdateData_Coin(String coins, String email) {
        update(KEY_EARNED_COIN, coins, email);
    }

    public void UpdateQuiz_Coin(String coins, String email) {
        update(KEY_QUIZ_COIN, coins, email);
    }

    private void update(String column, String value, String email) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        SQLiteDatabase db = getWritableDatabase();
        // An email that matches no row changes nothing and raises no error.
        db.update(TABLE_USER, values, KEY_EMAIL + " = ?", new String[]{email});
        db.close();
    }
}
