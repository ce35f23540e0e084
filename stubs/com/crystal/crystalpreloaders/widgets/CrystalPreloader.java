// Stand-in for the CrystalPreloaders library's loading view: a plain spinning progress bar.
package com.crystal.crystalpreloaders.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CrystalPreloader extends ProgressBar {

    public CrystalPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
