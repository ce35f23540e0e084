package com.is.videostatus.dpgif.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.is.videostatus.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Static fields here live as long as the process, so they carry over from one screen to the next.
 */
public class Constant {

    /**
     * Initialised by the start screen, which is the first to show images through it.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Counts the DP share taps.
     */
    public static int clickedItem = 0;

    /**
     * The dialog cannot be cancelled by the user, so every path that shows it has to dismiss it.
     */
    public static SweetAlertDialog loadingDialog(Context context) {
        return Constants.loadingDialog(context);
    }

    /**
     * Flags 0 asks for no extra package details. Only a missing package counts as not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
