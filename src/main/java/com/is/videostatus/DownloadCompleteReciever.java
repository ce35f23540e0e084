package com.is.videostatus;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

public class DownloadCompleteReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // The query filters on the id of the download that completed.
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            Cursor c = VideoStatusApp.getInstance().dm.query(query);
            // An empty cursor means the download is unknown to DownloadManager, and nothing
            // is logged.
            if (c.moveToFirst()) {
                int columnIndex = c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (DownloadManager.STATUS_SUCCESSFUL == c
                        .getInt(columnIndex)) {

                    String uriString = c
                            .getString(c
                                    .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                
                    Log.d("ainfo", uriString);
                    // A share that waited for this download goes out now.
                    SelectedSongActivity activity = VideoStatusApp.getInstance().selectedSongActivity;
                    if (activity != null && !VideoStatusApp.getInstance().strShare.equals("")) {
                        activity.shareFile();
                    }
                }
            }
            c.close();
        }
    }
}
