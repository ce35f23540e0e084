// Stand-in for Google Mobile Ads' native express ad view: an empty view whose load finds no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }
}
