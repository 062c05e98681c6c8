/*
 * Reports whether a connected active network exists; when there is no active network at all, the
 * null check makes it return false.
 */
package com.alsadex.earn.money.learn.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

    /** True when the active network is connected. */
    public static boolean internetConnectionCheck(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
