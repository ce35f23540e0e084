package com.is.videostatus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.is.videostatus.R;
import com.is.videostatus.pojo.categories.Data;

import java.io.File;
import java.util.List;

public class Constants {

    /**
     * Every ITEMS_PER_AD-th row of the GIF search list, the first excepted, is an ad.
     */
    public static final int ITEMS_PER_AD = 8;
    public static final String aKey = "videostatus";
    /**
     * The video categories, cached after their first fetch.
     */
    public static List<Data> catgory_data;

    /**
     * getActiveNetworkInfo returns null when there is no network, and that counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Not cancelable, so the back key cannot close it. Callers must dismiss it on every answer,
     * error answers included.
     */
    public static SweetAlertDialog loadingDialog(Context context) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("Loading");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Whether a video of this name is saved in the app's folder in external storage.
     */
    public static boolean isExist(Context context, String name) {
        // For a name "a.mp4" this checks <external storage>/<app_name>/a.mp4. Changing the
        // app_name string moves the folder that is checked.
        return new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/" + name).exists();
    }

    /**
     * The last path segment of a url, which is the name a downloaded video is saved under.
     */
    public static String getNameOfFile(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Hands the text back unchanged.
     */
    public static String ap3ply34It(String key, String text) {
        return text;
    }
}
