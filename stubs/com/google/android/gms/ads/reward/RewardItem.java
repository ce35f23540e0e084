// Stand-in for Google Mobile Ads' reward item; the app reads none of it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
