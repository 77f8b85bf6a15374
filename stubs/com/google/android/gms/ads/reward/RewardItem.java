/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: only the members that
 * the app calls. No ad ever loads.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
