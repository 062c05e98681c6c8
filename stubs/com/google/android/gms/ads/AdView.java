// Stand-in for the Google Mobile Ads SDK's banner AdView (an ad service, not served here): a plain
// empty view whose loads always succeed, reported on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
