package com.alsadex.earn.money.learn.helper;

/**
 * The app's settings and shared rules: coin values, payout limits, flags and the web API's address.
 */
public class Functions {

    /** The web API; a setting that points at this machine (tests point it at the port they start). */
    public static String OTP_VERIFY_URL2 = "http://localhost:8080/api/";

    /** Coins rewarded for each right answer. */
    public static final int COIN_PER_QUE = 10;

    /** The least number of coins that can be paid out. */
    public static final int MIN_PAY_AMT = 1000;

    /** The share, in percent, of each payout that is taken from quiz coins. */
    public static final int PO_PERCENT = 50;

    /** A payout's coins must be a multiple of this. */
    public static final int MULTIPLE = 500;

    /** Coins that make one rupee. */
    public static final int MUL = 100;

    public static int FLAG_Counted = 0;
    public static int FLAG_DONE_RQ = 0;

    /** A 10-digit mobile number. */
    public static boolean isValidMobile(String mobile) {
        return mobile.matches("\\d{10}");
    }
}
