/*
 * Binds video categories to thumbnail rows, with Glide loading each category image and the row
 * showing its name. A tap first reports a screen view named after the app and the category, when a
 * tracker was given. It then starts LoadingAdsActivity with "GoTo" set to
 * "CategoryVideoListActivity" plus the category's id and name as extras.
 */
package com.is.videostatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.is.videostatus.LoadingActivity.LoadingAdsActivity;
import com.is.videostatus.R;
import com.is.videostatus.pojo.categories.Data;

import java.util.List;

/**
 * The video categories; a tap records a screen view and opens the category's videos through the
 * interstitial screen.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<ThumbViewHolder> {

    Context context;
    List<Data> categories;
    /**
     * May be null; analytics are then skipped but taps still navigate.
     */
    Tracker tracker;

    public CategoriesAdapter(Context context, List<Data> categories, Tracker tracker) {
        this.context = context;
        this.categories = categories;
        this.tracker = tracker;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        // Final so the click listener below captures this row's category. Each bind sets a new
        // listener, so a recycled row never opens the category it showed before.
        final Data category = categories.get(position);
        Glide.with(context).load(category.getCatImage()).into(holder.thumbnail);
        holder.titleText.setText(category.getCatName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    // For a category named "Love", the screen name becomes the app name followed
                    // by " Video Category : Love".
                    tracker.setScreenName(context.getResources().getString(R.string.app_name) + " Video Category : " + category.getCatName());
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                Intent intent = new Intent(context, LoadingAdsActivity.class);
                // LoadingAdsActivity reads "GoTo" to know which screen follows it. The category id
                // and name ride along for that screen.
                intent.putExtra("GoTo", "CategoryVideoListActivity");
                intent.putExtra("cat_id", category.getCatId());
                intent.putExtra("cat_name", category.getCatName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ThumbViewHolder(LayoutInflater.from(context).inflate(R.layout.row_thumb_item, parent, false));
    }
}
