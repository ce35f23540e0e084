package com.is.videostatus;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the bitmap that the app sets as wallpaper. Robolectric 4.18.1's own wallpaper shadow
 * names a class that SDK 35 lacks, so it fails there.
 */
@Implements(WallpaperManager.class)
public class RecordingWallpaperManager {

    /**
     * Static, so the last bitmap set stays readable after the manager instance is gone.
     */
    static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = fullImage;
        // setBitmap reports a wallpaper id, with 0 meaning failure. Any nonzero id therefore reads
        // as success.
        return 1;
    }
}
