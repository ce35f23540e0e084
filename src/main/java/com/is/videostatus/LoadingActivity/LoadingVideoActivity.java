/*
 * Shows a rewarded video ad before opening the DP or GIF main screen, chosen by the "GoTo" extra.
 * onCreate loads the video and registers a listener. The listener shows the video once it loads
 * and navigates when it closes. If loading fails, it hands the same GoTo to LoadingAdsActivity so
 * that an interstitial is tried instead. onRewarded does nothing, so earning the reward does not
 * gate navigation. onDestroy releases the ad.
 */
package com.is.videostatus.LoadingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.is.videostatus.R;
import com.is.videostatus.dpgif.activity.DP_MainActivity;
import com.is.videostatus.dpgif.activity.GIF_MainActivity;

public class LoadingVideoActivity extends AppCompatActivity  {

    /**
     * Obtained from MobileAds in onCreate and released in onDestroy.
     */
    private RewardedVideoAd mRewardedVideoAd;
    String logTag = "LoadingAdsActivity  ";
    /**
     * Only "DP_MainActivity" and "GIF_MainActivity" lead to a screen; any other value just closes
     * this one.
     */
    String goTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_ads);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goTo = bundle.getString("GoTo");
        } else {
            finish();
        }

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd(getResources().getString(R.string.video_ad_unit_id), new AdRequest.Builder().build());

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // If the ad is not ready despite the loaded callback, the code skips showing it
                // and navigates directly.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else if (goTo.equals("DP_MainActivity")) {
                    Intent intent = new Intent(LoadingVideoActivity.this, DP_MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("GIF_MainActivity")) {
                    Intent intent = new Intent(LoadingVideoActivity.this, GIF_MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Navigation happens on close whether or not the reward was earned.
                if (goTo.equals("DP_MainActivity")) {
                    Intent intent = new Intent(LoadingVideoActivity.this, DP_MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("GIF_MainActivity")) {
                    Intent intent = new Intent(LoadingVideoActivity.this, GIF_MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Fall back to an interstitial ad when the rewarded video is unavailable
                if (goTo.equals("DP_MainActivity")) {
                    // GoTo is forwarded unchanged, so LoadingAdsActivity routes to the same
                    // screen. finish() keeps this screen out of the back stack.
                    Intent intent = new Intent(LoadingVideoActivity.this, LoadingAdsActivity.class);
                    intent.putExtra("GoTo", "DP_MainActivity");
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("GIF_MainActivity")) {
                    Intent intent = new Intent(LoadingVideoActivity.this, LoadingAdsActivity.class);
                    intent.putExtra("GoTo", "GIF_MainActivity");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // The rewarded video and its listener go with this screen.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
