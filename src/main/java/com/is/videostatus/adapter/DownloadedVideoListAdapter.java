/*
 * Shows saved video files as rows, each with a thumbnail that Glide loads from the file's URI and
 * the file name as its title. A tap starts SelectedSongOfflineActivity with the File itself in the
 * "data" extra.
 */
package com.is.videostatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.is.videostatus.R;
import com.is.videostatus.SelectedSongOfflineActivity;

import java.io.File;
import java.util.List;

/**
 * The saved videos; a tap plays the file in the offline player.
 */
public class DownloadedVideoListAdapter extends RecyclerView.Adapter<ThumbViewHolder> {

    Context context;
    List<File> files;

    public DownloadedVideoListAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        final File file = files.get(position);
        // Glide decodes a frame from a local video file as the thumbnail.
        Glide.with(context).load(Uri.fromFile(file)).into(holder.thumbnail);
        // The title is the bare file name, extension included.
        holder.titleText.setText(file.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectedSongOfflineActivity.class);
                // File is Serializable, so this resolves to putExtra(String, Serializable) and the
                // path travels inside the intent.
                intent.putExtra("data", file);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.row_video_item, parent, false));
    }
}
