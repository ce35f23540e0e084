/*
 * Shows GIF search results in a RecyclerView, with native express ads mixed into the same list.
 * getItemViewType picks a row's kind from its position alone, so the caller must put an ad object
 * at exactly those positions and a Data object everywhere else. GIF rows load the downsampled URL
 * through Fresco and start the animation once the final image is set. The share and download
 * buttons reuse that same URL to find the bytes in Fresco's disk cache, so they only work after
 * the row has finished loading. Binding the last position calls the registered listener, which the
 * caller can use to fetch the next page.
 */
package com.is.videostatus.dpgif.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.NativeExpressAdView;
import com.is.videostatus.R;
import com.is.videostatus.dpgif.pojo.search.Data;
import com.is.videostatus.dpgif.utils.Constant;
import com.is.videostatus.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GifSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnCustomEventListener listener;
    /**
     * Holds Data and NativeExpressAdView objects in one list. The constructor stores the caller's
     * list itself, so any later changes the caller makes to that list show up here after a notify
     * call.
     */
    List<Object> items = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * cal and dateFormat are shared by every download and are only used to build timestamped file
     * names.
     */
    private Calendar cal;
    private SimpleDateFormat dateFormat;
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    public GifSearchListAdapter(Context context, List<Object> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    // every ITEMS_PER_AD-th position (except the first) holds an ad
    @Override
    public int getItemViewType(int position) {
        // For example, if ITEMS_PER_AD were 8, positions 8 and 16 are ads, while positions 0, 1
        // and 9 are GIF rows.
        return position % Constants.ITEMS_PER_AD == 0 && position > 0
                ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case MENU_ITEM_VIEW_TYPE:
                final MyViewHolder itemHolder=(MyViewHolder)holder;
                // The cast only holds if the list keeps the ad layout that getItemViewType
                // assumes.
                final Data item = (Data) items.get(position);

                // Fires when the final position is bound. With 20 items that is position 19, and
                // it fires again each time that row is rebound.
                if (position >= getItemCount() - 1 && listener != null) {
                    listener.onEvent();
                }
                itemHolder.loader.setVisibility(View.VISIBLE);
                // The share and download handlers below use this same downsampled URL, so their
                // cache keys match the one Fresco stored for this load.
                Uri uri = Uri.parse(item.getImages().getFixedWidthDownsampled().getUrl());
                // FULL_FETCH as the lowest permitted level lets the request go to the network when
                // the image is not cached.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .setProgressiveRenderingEnabled(true)
                        .setProgressiveRenderingEnabled(false)
                        .build();
                PipelineDraweeControllerBuilder draweeBuilder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setControllerListener(new FinalImageSetListener());
                // FinalImageSetListener starts the animation as soon as the decoded GIF is
                // attached.
                itemHolder.imageView.setController(draweeBuilder.build());

                itemHolder.messengerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button checks the package id, then passes only a label to shareGIF,
                        // which turns that label back into the same package.
                        if (Constant.isAppInstalled(context,"com.facebook.orca")) {
                            shareGIF(item.getImages().getFixedWidthDownsampled().getUrl(),itemHolder,"Messenger");
                        }else {
                            Toast.makeText(context,"Messenger is not Installed",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                itemHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constant.isAppInstalled(context,"com.facebook.katana")) {
                            shareGIF(item.getImages().getFixedWidthDownsampled().getUrl(),itemHolder,"Facebook");
                        }else {
                            Toast.makeText(context,"Facebook is not Installed",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                itemHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constant.isAppInstalled(context,"com.whatsapp")) {
                            shareGIF(item.getImages().getFixedWidthDownsampled().getUrl(),itemHolder,"WhatsApp");
                        }else {
                            Toast.makeText(context,"WhatsApp is not Installed",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                itemHolder.otherButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty app label makes shareGIF fall through to the system chooser.
                        shareGIF(item.getImages().getFixedWidthDownsampled().getUrl(),itemHolder,"");
                    }
                });
                itemHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Below API 23 the install-time permission is enough. Otherwise a denied
                        // permission only triggers a request, and the user has to tap again once
                        // it is granted.
                        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                            downloadGIF(item.getImages().getFixedWidthDownsampled().getUrl(),itemHolder.itemView);
                        }else {
                            // The else branch only runs on API 23 and above, which is the level
                            // Activity.requestPermissions needs.
                            int hasWriteStoragePermission =ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasWriteStoragePermission ==PackageManager.PERMISSION_DENIED) {
                                ((Activity)context).requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                            }else {
                                downloadGIF(item.getImages().getFixedWidthDownsampled().getUrl(),itemHolder.itemView);
                            }
                        }
                    }
                });
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                NativeExpressAdViewHolder adHolder = (NativeExpressAdViewHolder) holder;
                if (position >= getItemCount() - 1 && listener != null) {
                    listener.onEvent();
                }
                // An ad view is a single View that may still be attached to a recycled container.
                // It is detached from its old parent first, because addView throws
                // IllegalStateException for a child that already has a parent.
                NativeExpressAdView adView = (NativeExpressAdView) items.get(position);
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                // Clears out any ad that an earlier bind left in this recycled container.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                return new MyViewHolder(inflater.inflate(R.layout.dpgif_gif_search_item_recycler,parent, false));
            // The ad type falls through to default, so any unknown view type also gets an ad
            // container.
            case NATIVE_EXPRESS_AD_VIEW_TYPE:

            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.native_express_ad_container, parent, false);
                return new NativeExpressAdViewHolder(view);
        }

    }

    /**
     * Callback used for paging; it is called from onBindViewHolder whenever the last row is bound.
     */
    public interface OnCustomEventListener {
        public void onEvent();
    }

    public void setCustomEventListener(GifSearchListAdapter.OnCustomEventListener eventListener) {
        this.listener = eventListener;
    }

    /**
     * Looks up the row's views once, when the holder is created, so that binding only sets data
     * and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        CrystalPreloader loader;
        SimpleDraweeView imageView;
        RelativeLayout container;
        LinearLayout bottomLayout;
        ImageView messengerButton,facebookButton,whatsappButton,otherButton,downloadButton;
        public MyViewHolder(View itemView) {
            super(itemView);
            loader = (CrystalPreloader) itemView.findViewById(R.id.loader);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
            messengerButton= (ImageView) itemView.findViewById(R.id.ivMessanger);
            facebookButton= (ImageView) itemView.findViewById(R.id.ivFb);
            whatsappButton= (ImageView) itemView.findViewById(R.id.ivWatsapp);
            otherButton=(ImageView)itemView.findViewById(R.id.ivOther);
            container=(RelativeLayout)itemView.findViewById(R.id.containt);
            bottomLayout=(LinearLayout)itemView.findViewById(R.id.llBottom);
            downloadButton=(ImageView)itemView.findViewById(R.id.ivDownload);


        }
    }
    /**
     * Shares the GIF only if Fresco has already cached it. The bytes are copied to a single
     * temp.gif in the external cache dir, so each share overwrites the previous file. app is a
     * label ("WhatsApp", "Facebook", "Messenger") rather than a real package id.
     */
    private void shareGIF(String url, GifSearchListAdapter.MyViewHolder itemHolder, String app) {
        if (isImageDownloaded(Uri.parse(url))) {
            // Builds the key the same way isImageDownloaded does, then reads from the main disk
            // cache.
            BinaryResource res = ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                    DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), context));
            File sharedFile = new File(context.getExternalCacheDir(), "temp.gif");
            FileOutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(sharedFile);
                try {
                    // read() loads the whole cached file into memory as one byte array.
                    outputStream.write(res.read());
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write leaves no GIF fit to share.
                Snackbar.make(itemHolder.itemView,"Something went wrong, Please try again later!",Snackbar.LENGTH_LONG).show();
                return;
            }
            Log.i("TAG",sharedFile.getName());
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/gif");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
                // WhatsApp, Facebook and Messenger each map to a fixed package. Any other label,
                // including the empty one, opens the system chooser instead.
                if(app.equals("WhatsApp")){
                    share.setPackage("com.whatsapp");
                    context.startActivity(share);
                }else if(app.equals("Facebook")){
                    share.setPackage("com.facebook.katana");
                    context.startActivity(share);
                }else if(app.equals("Messenger")){
                    share.setPackage("com.facebook.orca");
                    context.startActivity(share);
                }else {
                    context.startActivity(Intent.createChooser(share, "Share Gif"));
                }
            }
            catch (NullPointerException e){
                // A NullPointerException while building or starting the intent is shown as a No
                // App Found toast.
                Toast.makeText(context, "No App Found", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else {
            // Nothing is written until the row's image has reached the disk cache.
            Snackbar.make(itemHolder.itemView,"GIF is loading. Please Wait...",Snackbar.LENGTH_LONG).show();
        }
    }
    /**
     * Checks the main disk cache first, then the small-image cache, and returns the backing File.
     * It returns null when loadUri is null or the key is in neither cache. The cast assumes the
     * cache returns file-backed resources.
     */
    public File getCachedImageOnDisk(Uri loadUri) {
        File localFile = null;
        if (loadUri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(loadUri),context);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(
                    cacheKey)) {
                localFile = ((FileBinaryResource) ImagePipelineFactory
                        .getInstance().getMainFileCache().getResource(cacheKey))
                        .getFile();

            } else if (ImagePipelineFactory.getInstance()
                    .getSmallImageFileCache().hasKey(cacheKey)) {
                localFile = ((FileBinaryResource) ImagePipelineFactory
                        .getInstance().getSmallImageFileCache().getResource(cacheKey))
                        .getFile();
            }

        }
        return localFile;
    }
    /**
     * Closes the confirmation dialog without saving.
     */
    class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {
        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.cancel();
        }
    }
    /**
     * Asks for confirmation, then writes the cached bytes to a folder at the root of external
     * storage. The file name carries a timestamp to the second, so two saves in the same second
     * get the same name, and the second one replaces the first.
     */
    private void downloadGIF(final String imageurl, final View view) {
        if (isImageDownloaded(Uri.parse(imageurl))){
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure you want to download this Image !")
                    .setConfirmText("Yes")
                    .setCancelText("No")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            // Reads from the main disk cache, using the same key that
                            // isImageDownloaded checked.
                            BinaryResource res = ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                                    DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(imageurl), context));
                            boolean success = true;
                            File folder = new File(Environment.getExternalStorageDirectory() + "/DP N GIF Status");
                            if (!folder.exists()) {
                                // mkdir creates only the last folder level. If it fails, success
                                // stays false and the error snackbar is shown.
                                success = folder.mkdir();
                            }
                            if (success) {
                                FileOutputStream outputStream = null;
                                try {
                                    // Resets the shared calendar to now for each save, so the name
                                    // reflects this click, not the adapter's creation time.
                                    cal.setTimeInMillis(System.currentTimeMillis());
                                    // The saved bytes are the cached GIF data, named as a GIF.
                                    File outFile = new File(folder, "DP_N_GIF_STATUS_"+dateFormat.format(cal.getTime())+".gif");
                                    outputStream = new FileOutputStream(outFile);
                                    try {
                                        outputStream.write(res.read());
                                        outputStream.flush();
                                    } finally {
                                        outputStream.close();
                                    }
                                    Snackbar.make(view, "Successfully Downloaded!", Snackbar.LENGTH_LONG).show();
                                    // The dialog is reused to show success, rather than closed and
                                    // reopened.
                                    sDialog.setTitleText("Done")
                                            .setContentText("Downloaded Successfully")
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(null)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    // Hides the No button so that only OK is left on the success
                                    // alert.
                                    sDialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);


                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // On a write failure the dialog is closed and a snackbar
                                    // reports the error instead.
                                    sDialog.dismiss();
                                    Snackbar.make(view, "Something went wrong, Please try again later!", Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                Snackbar.make(view, "Something went wrong, Please try again later!", Snackbar.LENGTH_LONG).show();
                            }

                        }
                    }).setCancelClickListener(new GifSearchListAdapter.CancelClickListener()).show();
        } else {
            Snackbar.make(view,"Image is loading. Please Wait...",Snackbar.LENGTH_LONG).show();
        }
    }
    /**
     * Returns true when either the main or the small-image disk cache holds the key, and false for
     * a null URI. Only the disk caches are checked, not memory.
     */
    public boolean isImageDownloaded(Uri loadUri) {
        boolean isDownloaded = false;
        if (loadUri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(loadUri),context);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(
                    cacheKey)
                    || ImagePipelineFactory.getInstance()
                    .getSmallImageFileCache().hasKey(cacheKey)) {
                isDownloaded = true;
            }
        }
        return isDownloaded;
    }
    /**
     * Animated GIFs arrive with a non-null Animatable that must be started to play. Still images
     * pass null and are left as they are.
     */
    class FinalImageSetListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (animatable != null) {
                animatable.start();
            }
        }
    }
    /**
     * Has no fields of its own; onBindViewHolder puts the ad view inside itemView.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }
}
