package com.is.videostatus;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * A download request as a device keeps it for an app that targets SDK 23 and so has legacy
 * external storage: any folder under external storage may be the destination. Robolectric's own
 * shadow allows only the standard folders, as for an app that targets SDK 29 or later.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageDownloadRequest extends ShadowDownloadManager.ShadowRequest {

    @RealObject
    DownloadManager.Request request;

    /**
     * Creates the public folder first, then points the destination under it. Returns the real
     * request so calls on the builder can go on chaining.
     */
    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        // The result is ignored, since the folder may already exist.
        dir.mkdirs();
        setDestinationFromBase(dir, subPath);
        return request;
    }
}
