// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd (an ad service, not served here): loads
// always succeed, reported on the main thread; show() plays no video and reports opened, started,
// rewarded, completed and closed, in that order; destroy() drops the listener, so nothing more is reported.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mainHandler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem());
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoAdClosed();
        });
    }
}
