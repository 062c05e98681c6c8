// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd (an ad service, not served here): loads
// always succeed, reported on the main thread; show() plays no video and reports opened, started,
// rewarded, completed and closed, in that order.
package com.google.android.gms.ads.reward;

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
