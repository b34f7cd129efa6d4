// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads SDK 19.x); the app reads none of its
// values, so it has no members here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
