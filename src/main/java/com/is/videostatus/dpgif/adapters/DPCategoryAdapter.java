/*
 * Fills a list of category tiles, each showing a name and an image fetched through Fresco, with a
 * preloader visible until the final image is set. Tapping a tile logs a screen view to the
 * analytics tracker when one is given, then hands the tile's position to the hosting
 * DP_MainActivity through displayView. The fragment passed in must therefore be attached to that
 * activity whenever tiles are bound and tapped.
 */
package com.is.videostatus.dpgif.adapters;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.is.videostatus.R;
import com.is.videostatus.dpgif.activity.DP_MainActivity;
import com.is.videostatus.dpgif.pojo.category.Data;

import java.util.Collections;
import java.util.List;

public class DPCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor with the caller's list; the adapter keeps that reference, so the
     * item count and bound rows follow whatever the caller's list holds.
     */
    List<Data> categories = Collections.emptyList();
    private LayoutInflater inflater;
    private Fragment context;
    Tracker tracker;

    /**
     * The inflater is taken from the fragment's activity, so the fragment must already be attached
     * when the adapter is built; tracker may be null, which only skips analytics.
     */
    public DPCategoryAdapter(Fragment context, List<Data> categories, Tracker tracker) {
        this.context = context;
        inflater = LayoutInflater.from(this.context.getActivity());
        this.categories = categories;
        this.tracker = tracker;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final Data data = categories.get(position);
        // Shown again on every bind because a recycled holder may have had its loader hidden by an
        // earlier image.
        viewHolder.loader.setVisibility(View.VISIBLE);
        viewHolder.title.setText(data.getCatName());
        // setProgressiveRenderingEnabled is called twice and the later false wins, so the view
        // gets the image only once it is fully decoded; FULL_FETCH lets the request go to the
        // network when no cache has it.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(data.getCatImages()))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(true)
                .setProgressiveRenderingEnabled(false)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        // Animated images are started by hand because this controller does not
                        // turn on auto-play.
                        if (anim != null) {
                            anim.start();
                        }
                        // Only the final image hides the loader; a failed load never reaches this
                        // callback, so the loader stays visible then.
                        viewHolder.loader.setVisibility(View.GONE);
                    }
                })
                .build();
        viewHolder.image.setController(controller);
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen name joins the app name string with the category name, and one view
                // hit is sent per tap.
                if (tracker != null) {
                    tracker.setScreenName(context.getResources().getString(R.string.app_name) + " Dp Image: " + data.getCatName());
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                // The cast throws ClassCastException if the fragment lives in any other activity;
                // the position sent is the one captured at bind time.
                DP_MainActivity mainActivity = (DP_MainActivity) context.getActivity();
                mainActivity.displayView(position);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DPCategoryAdapter.MyViewHolder(inflater.inflate(R.layout.dpgif_dp_cat_item_recycler, parent, false));
    }

    public void setCustomEventListener(OnCustomEventListener eventListener) {
        this.eventListener = eventListener;
    }

    OnCustomEventListener eventListener;

    public interface OnCustomEventListener {
        void onEvent();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        SimpleDraweeView image;
        RelativeLayout container;
        CrystalPreloader loader;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.catTitle);
            loader = (CrystalPreloader) itemView.findViewById(R.id.loader);
            image = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
            container = (RelativeLayout) itemView.findViewById(R.id.containt);
        }
    }


}
