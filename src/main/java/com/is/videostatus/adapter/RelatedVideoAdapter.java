/*
 * Shows the related videos under the player as thumbnail rows with Glide-loaded images and titles.
 * A tap starts LoadingAdsActivity with "GoTo" set to "CatVideoSelectedSongActivity", passing only
 * the row's position and the isFromCat flag, not the video. The position is therefore the only
 * link to the video, and it means something only against a list in the same order as this one.
 */
package com.is.videostatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.is.videostatus.LoadingActivity.LoadingAdsActivity;
import com.is.videostatus.R;
import com.is.videostatus.pojo.videodata.Data;

import java.util.List;

/**
 * The player's related videos; a tap opens that video of the same list through the interstitial
 * screen.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<ThumbViewHolder> {

    Context context;
    List<Data> videos;
    /**
     * Forwarded as the "isFromCat" extra on every tap; this adapter does not otherwise read it.
     */
    boolean isFromCat;

    public RelatedVideoAdapter(Context context, List<Data> videos, boolean isFromCat) {
        this.context = context;
        this.videos = videos;
        this.isFromCat = isFromCat;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, final int position) {
        Data video = videos.get(position);
        Glide.with(context).load(video.getThumb()).into(holder.thumbnail);
        holder.titleText.setText(video.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoadingAdsActivity.class);
                intent.putExtra("GoTo", "CatVideoSelectedSongActivity");
                // An index, not an id. If the list were reordered or filtered, it would point at a
                // different video.
                intent.putExtra("position", position);
                intent.putExtra("isFromCat", isFromCat);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.row_thumb_item, parent, false));
    }
}
