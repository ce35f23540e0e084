package com.is.videostatus.dpgif.startpageutils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class GetOption {

    /**
     * False for null, "" and whitespace-only text such as "  ". True for " a ", since only the
     * trimmed copy is tested.
     */
    public static boolean checkNotNull(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * Cached in memory and on disk, shown with corners of the given radius in pixels.
     */
    public static DisplayImageOptions getFullOption(int cornerRadius) {
        // Each call builds new options. Callers that always use the same radius can keep the
        // result.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }
}
