/*
 * Extends the category list adapter, keeping its row binding and only replacing the tap action.
 * For each non-null item the tap derives a file name from the video's URL and checks whether that
 * file is already saved. A saved video plays offline from the external storage folder named after
 * the app. Otherwise the tap starts LoadingAdsActivity with "GoTo" set to "SelectedSongActivity"
 * and the row's position.
 */
package com.is.videostatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.is.videostatus.CategoryVideoListActivity;
import com.is.videostatus.LoadingActivity.LoadingAdsActivity;
import com.is.videostatus.R;
import com.is.videostatus.SelectedSongOfflineActivity;
import com.is.videostatus.pojo.videodata.Data;
import com.is.videostatus.utils.Constants;

import java.io.File;
import java.util.List;

/**
 * The popular list: rows and paging as in the category list, but a tap on a video not yet saved
 * opens the player through the interstitial screen.
 */
public class VideoListAdapter extends CategoryVideoListActivity.CatVideoListAdapter {

    /**
     * The same list and context given to super, kept here because the tap handler needs them.
     */
    private final List<Data> videos;
    private final Context context;

    public VideoListAdapter(List<Data> videos, Context context, RecyclerView recyclerView) {
        super(videos, context, recyclerView);
        this.videos = videos;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The parent binds the row first; this method only replaces the click listener afterwards.
        super.onBindViewHolder(holder, position);
        final Data item = videos.get(position);
        // Null entries keep whatever the parent bound and get no listener here.
        if (item == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = Constants.getNameOfFile(item.getUrl());
                // The check runs at tap time, not at bind time, so a video saved after binding
                // already plays offline.
                if (Constants.isExist(context, name)) {
                    Intent intent = new Intent(context, SelectedSongOfflineActivity.class);
                    // The file path is built as the external storage directory, then the app name,
                    // then the derived file name.
                    intent.putExtra("data", new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/" + name));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoadingAdsActivity.class);
                    intent.putExtra("GoTo", "SelectedSongActivity");
                    // Only the position goes along, so the next screen has to look the video up in
                    // a list in this same order.
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            }
        });
    }
}
