// Stand-in for the Google Mobile Ads SDK's RewardItem (an ad service, not served here): the reward
// handed to onRewarded; the app reads none of its members.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
