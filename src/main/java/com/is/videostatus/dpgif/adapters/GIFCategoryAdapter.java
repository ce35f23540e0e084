/*
 * Lists GIF categories, each row showing the category name and its image loaded through Fresco. A
 * preloader covers the image until Fresco reports the final image, and any animation is then
 * started. Tapping a row sends an optional analytics screen view and asks the hosting
 * GIF_MainActivity to display the view for that row's position. The fragment must be attached to a
 * GIF_MainActivity, because the inflater and the click handler both go through its activity.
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
import com.is.videostatus.dpgif.activity.GIF_MainActivity;
import com.is.videostatus.dpgif.pojo.category.Data;

import java.util.Collections;
import java.util.List;

public class GIFCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Data> categories = Collections.emptyList();
    Tracker tracker;
    private Fragment context;
    private LayoutInflater inflater;

    public GIFCategoryAdapter(Fragment context, List<Data> data, Tracker tracker) {
        this.context = context;
        // The fragment must already be attached to an activity when the adapter is built, since
        // the inflater comes from getActivity() here.
        inflater = LayoutInflater.from(context.getActivity());
        // The caller's list is kept by reference, so getItemCount and binding read whatever that
        // list holds at the time.
        categories = data;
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
        // Rows are recycled, so the preloader is shown again on every bind and hidden only in
        // onFinalImageSet below.
        viewHolder.loader.setVisibility(View.VISIBLE);
        viewHolder.titleView.setText(data.getCatName());
        // FULL_FETCH lets the request go to the network. The later
        // setProgressiveRenderingEnabled(false) overrides the earlier true, so the image is not
        // rendered progressively.
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getCatImages()))
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .setProgressiveRenderingEnabled(true)
                        .setProgressiveRenderingEnabled(false)
                        .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
                        // anim is non-null only for animated images, and this listener starts it
                        // by hand once the final image is set.
                        if (anim != null) {
                            anim.start();
                        }
                        viewHolder.loader.setVisibility(View.GONE);
                    }
                })
                .build();
        viewHolder.image.setController(controller);

        // position and data are captured at bind time, so a tap uses the values from the last bind
        // of this holder.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracker may be null, and then only the view switch happens.
                if(tracker!=null) {

                    // The screen name is the app name, then " in Gif : ", then the category name.
                    tracker.setScreenName(context.getResources().getString(R.string.app_name) + " in Gif : " + data.getCatName());
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
                ((GIF_MainActivity) context.getActivity()).displayView(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same row layout, and attachment to the parent is left to the
        // RecyclerView.
        return new MyViewHolder(inflater.inflate(R.layout.dpgif_gif_cat_item_recycler, parent, false));
    }

    public void setCustomEventListener(GIFCategoryAdapter.OnCustomEventListener eventListener) {
        this.eventListener = eventListener;
    }

    OnCustomEventListener eventListener;

    public interface OnCustomEventListener {
        public void onEvent();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CrystalPreloader loader;
        SimpleDraweeView image;
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.catTitle);
            loader = (CrystalPreloader) itemView.findViewById(R.id.loader);
            image = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
            container = (RelativeLayout) itemView.findViewById(R.id.containt);
        }
    }

}
