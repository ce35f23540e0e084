/*
 * Fills grid rows from start-screen Data entries, showing each entry's name and an icon loaded
 * through the shared universal image loader. Each row reuses one layout, and the adapter stores
 * the caller's list without copying it, so it reflects that list's contents.
 */
package com.is.videostatus.dpgif.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.is.videostatus.R;
import com.is.videostatus.dpgif.pojo.startscreen.Data;
import com.is.videostatus.dpgif.startpageutils.GetOption;
import com.is.videostatus.dpgif.utils.Constant;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Grid of app entries. Tapping one opens its app link through ACTION_VIEW; a link that nothing
 * can open is dropped.
 */
public class MoreAlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Data> data;

    public MoreAlertAdapter(Context context, ArrayList<Data> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast always holds, because onCreateViewHolder only ever creates this ViewHolder
        // type.
        final ViewHolder viewHolder=(ViewHolder)holder;
        final Data item = data.get(position);
        viewHolder.titleView.setText(item.getName());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Any exception from parsing or starting the intent is caught and ignored, so
                    // the tap has no visible effect.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(item.getApplink())));
                    } catch (Exception e) {
                    }
            }
        });
        // Without an icon, the progress bar is never hidden and a recycled row drops the image
        // that it showed.
        if (GetOption.checkNotNull(item.getIcon())) {
            // The display option gets the _3sdp dimension converted to pixels. The int cast drops
            // the fractional part.
            Constant.imageLoader.displayImage(item.getIcon(), viewHolder.imageView,GetOption.getFullOption((int) context.getResources().getDimension(R.dimen._3sdp)), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    // Fades the loaded image from fully transparent to opaque over 450 ms, slowing
                    // toward the end.
                    AlphaAnimation fadeImage = new AlphaAnimation(0.0f, 1.0f);
                    fadeImage.setDuration(450);
                    fadeImage.setInterpolator(new DecelerateInterpolator());
                    viewHolder.imageView.startAnimation(fadeImage);
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    // On failure the spinner is hidden as well, so it doesn't spin forever over a
                    // missing image.
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // Cancels any load still pending for this recycled ImageView, so an older row's icon
            // can't land here later.
            Constant.imageLoader.cancelDisplayTask(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's views, found once at creation; the title and icon are filled in
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageView;
        protected TextView titleView;
        protected TextView priceView;
        protected ProgressBar progressBar;
        protected View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            imageView = (ImageView)itemView.findViewById(R.id.ivImage);
            titleView = (TextView)itemView.findViewById(R.id.tvTitle);
            priceView = (TextView)itemView.findViewById(R.id.tvprice);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);



        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.dpgif_row_grid_layout, parent, false);
        return new ViewHolder(view);
    }
}
