/*
 * Shows a full-screen interstitial ad as a pause before opening the screen named by the "GoTo"
 * extra. onCreate copies into fields the extras that destination needs, then starts loading the ad
 * and registers a listener. The listener shows the ad as soon as it loads. When the ad is closed
 * or fails to load, the listener rebuilds an intent with the same extra keys, starts the
 * destination and finishes this activity. The fields are the only state shared between onCreate
 * and the callbacks, which run later.
 */
package com.is.videostatus.LoadingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.is.videostatus.ActivityStatusDetail;
import com.is.videostatus.CategoryVideoListActivity;
import com.is.videostatus.R;
import com.is.videostatus.SelectedSongActivity;
import com.is.videostatus.dpgif.activity.DP_MainActivity;
import com.is.videostatus.dpgif.activity.GIF_MainActivity;

public class LoadingAdsActivity extends AppCompatActivity {

    /**
     * Created in onCreate; the listener's onAdLoaded shows it.
     */
    InterstitialAd interstitialAd;

    String logTag = "LoadingAdsActivity  ";
    /**
     * Each callback compares this destination key against six literals, while onCreate reads
     * extras for only four, because "DP_MainActivity" and "GIF_MainActivity" carry no extra data.
     */
    String goTo;
    /**
     * Filled only for the "SelectedSongActivity" and "CatVideoSelectedSongActivity" routes.
     */
    int position;

    /**
     * catName holds "cat_name" on the category-list route and "titel" on the status-detail route,
     * and each callback forwards it under the key it was read from.
     */
    String type, catName, catId;

    /**
     * Read and forwarded only on the "CatVideoSelectedSongActivity" route.
     */
    boolean isFromCat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_ads);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goTo = bundle.getString("GoTo");

            // For example, GoTo "CatVideoSelectedSongActivity" with position 3 and isFromCat true
            // later opens SelectedSongActivity with position 3 and isFromCat true.
            if (goTo.equals("SelectedSongActivity")) {
                position = bundle.getInt("position");
            } else if (goTo.equals("CategoryVideoListActivity")) {
                catId = bundle.getString("cat_id");
                catName = bundle.getString("cat_name");
            } else if (goTo.equals("CatVideoSelectedSongActivity")) {
                position = bundle.getInt("position");
                isFromCat = bundle.getBoolean("isFromCat");
            } else if (goTo.equals("ActivityStatusDetail")) {
                type = bundle.getString("type");
                catName = bundle.getString("titel");
                catId = bundle.getString("cat_id");
            }

        } else {
            // Without extras there is no destination to reach, so the screen is asked to close.
            finish();
        }

        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from string resources, and the request uses default targeting.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // These callbacks fire after onCreate returns, so they depend on the fields already filled
        // above.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                Log.d(logTag, "AdListener  onAdClosed");

                // Each branch starts the destination and then calls finish(), so pressing Back
                // from the destination skips this loading screen.
                if (goTo.equals("SelectedSongActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, SelectedSongActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("CategoryVideoListActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, CategoryVideoListActivity.class);
                    intent.putExtra("cat_id", catId);
                    intent.putExtra("cat_name", catName);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("CatVideoSelectedSongActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, SelectedSongActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("isFromCat", isFromCat);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("ActivityStatusDetail")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, ActivityStatusDetail.class);
                    intent.putExtra("type", type);
                    intent.putExtra("titel", catName);
                    intent.putExtra("cat_id", catId);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("DP_MainActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, DP_MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("GIF_MainActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, GIF_MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // An unrecognised GoTo value closes the screen without navigating.
                    finish();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(logTag, "AdListener onAdFailedToLoad");

                if (goTo.equals("SelectedSongActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, SelectedSongActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("CategoryVideoListActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, CategoryVideoListActivity.class);
                    intent.putExtra("cat_id", catId);
                    intent.putExtra("cat_name", catName);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("CatVideoSelectedSongActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, SelectedSongActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("isFromCat", isFromCat);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("ActivityStatusDetail")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, ActivityStatusDetail.class);
                    intent.putExtra("type", type);
                    intent.putExtra("titel", catName);
                    intent.putExtra("cat_id", catId);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("DP_MainActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, DP_MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (goTo.equals("GIF_MainActivity")) {
                    Intent intent = new Intent(LoadingAdsActivity.this, GIF_MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(logTag, "AdListener onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(logTag, "AdListener onAdLoaded");
                // The ad is shown immediately, and onAdClosed then moves on.
                interstitialAd.show();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(logTag, "AdListener onAdOpened");
            }
        });
    }
}
