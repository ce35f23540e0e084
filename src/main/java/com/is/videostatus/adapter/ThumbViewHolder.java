package com.is.videostatus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.is.videostatus.R;

/**
 * A row with a thumbnail and a title, as row_video_item and row_thumb_item lay it out.
 */
public class ThumbViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;
    TextView titleText;

    public ThumbViewHolder(View itemView) {
        super(itemView);
        // Both row layouts must contain ivThumb and tvTitle; otherwise findViewById returns null
        // and binding fails.
        thumbnail = (ImageView) itemView.findViewById(R.id.ivThumb);
        titleText = (TextView) itemView.findViewById(R.id.tvTitle);
    }
}
