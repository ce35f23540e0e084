/*
 * Application subclass used as a process-wide store that screens reach through the static
 * getInstance. onCreate replaces the initially constructed instance with the one the framework
 * created, then obtains the download manager and initialises Fresco and Google Analytics. Fields
 * carry state between screens, such as the pending share target that SelectedSongOfflineActivity
 * writes and clears, loaded data lists, and an activity reference that that screen's onDestroy
 * sets to null. It also builds the analytics tracker on first use and shows an update prompt that
 * opens the store listing.
 */
package com.is.videostatus;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.is.videostatus.dpgif.pojo.category.Data;
import com.is.videostatus.dpgif.pojo.gifs.MainStatusPojoGIF;
import com.is.videostatus.dpgif.pojo.images.MainDPPojoGIF;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoStatusApp extends Application {

    /**
     * Starts as an instance built outside the framework; onCreate swaps in the real application,
     * so fields set through getInstance before then are lost.
     */
    private static VideoStatusApp ourInstance = new VideoStatusApp();
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    MainDPPojoGIF mainPojo;
    MainStatusPojoGIF mainPOJO;
    SelectedSongActivity selectedSongActivity = null;
    /**
     * Share target, either "other" or an app package name; empty means none is pending.
     */
    public String strShare = "";
    public DownloadManager dm;
    public long enqueue;
    public List<com.is.videostatus.pojo.videodata.Data> videoList = new ArrayList<>();
    public List<com.is.videostatus.pojo.videodata.Data> videoListCategories = new ArrayList<>();
    public List<Data> categories;
    public List<Data> tempCategories;
    public List<File> files;

    public VideoStatusApp() {
    }

    public static VideoStatusApp getInstance() {
        return ourInstance;
    }

    /**
     * Synchronized so concurrent first calls create only one tracker; sAnalytics is assigned in
     * onCreate, so a call made earlier fails on the null.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null)
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);

        return sTracker;
    }

    public MainDPPojoGIF getMainPojo() {
        return mainPojo;
    }

    public MainStatusPojoGIF getMainStatusPojoGIF() {
        return mainPOJO;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything else in this process relies on getInstance.
        ourInstance = this;
        // Held from the start, so a completion broadcast that reaches a restarted process can
        // query it.
        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Fresco.initialize(this);
        sAnalytics = GoogleAnalytics.getInstance(this);

    }

    public void setDPMainData(MainDPPojoGIF mainDpPojoGIF) {
        mainPojo = mainDpPojoGIF;
    }

    public void setStatusMainData(MainStatusPojoGIF mainPOJO) {
        this.mainPOJO = mainPOJO;
    }

    public void showAlertUpdateNow(Context context, String title, String content) {
        // The dialog cannot be cancelled, so only the update button dismisses it.
        DialogPlus updateDialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.alert_dialog_update_app)).setGravity(Gravity.CENTER).setOnClickListener(new OnClickListener() {
            public void onClick(DialogPlus dialog, View v) {
                switch (v.getId()) {
                    case R.id.btnDialogUpdate:
                        dialog.dismiss();
                        // Tries the store app's market: scheme first; NO_HISTORY keeps the listing
                        // out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it in
                        // its own task.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Used when no app handles market: URIs, falling back to the web
                            // listing.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        break;
                }
            }
        }).setCancelable(false).create();
        // The texts are filled in after show, by looking up the views inside the dialog's inflated
        // layout.
        updateDialog.show();
        ((TextView) updateDialog.findViewById(R.id.tvContent)).setText(content);
        ((TextView) updateDialog.findViewById(R.id.dialogtitle)).setText(title);
    }
}
