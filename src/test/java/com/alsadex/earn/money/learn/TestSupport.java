package com.alsadex.earn.money.learn;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.alsadex.earn.money.learn.helper.DatabaseHandler;
import com.alsadex.earn.money.learn.helper.Functions;

import java.util.function.BooleanSupplier;

import stubs.WebApiServer;

/** What the tests share: the signed-in user's record, the web API stand-in, and waiting for answers. */
final class TestSupport {

    private TestSupport() {
    }

    /** Stores the signed-in user's record the way sign-in does, through the helper's own database. */
    static void storeUser(Context context, String email, String mobile, int earnedCoin, int quizCoin) {
        ContentValues values = new ContentValues();
        values.put("email", email);
        values.put("mobile", mobile);
        values.put("earned_coin", Integer.toString(earnedCoin));
        values.put("quiz_coin", Integer.toString(quizCoin));
        DatabaseHandler db = new DatabaseHandler(context);
        db.getWritableDatabase().insert("user", null, values);
        db.close();
    }

    /** Starts the web API stand-in on a free port and points the app at it. */
    static WebApiServer startWebApi() throws Exception {
        WebApiServer api = new WebApiServer();
        api.start(0);
        Functions.OTP_VERIFY_URL2 = "http://localhost:" + api.port() + "/api/";
        return api;
    }

    /** Runs the main thread until the condition holds, as Volley's answers arrive there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }
}
