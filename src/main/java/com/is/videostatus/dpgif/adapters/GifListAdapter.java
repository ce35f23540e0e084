/*
 * Shows a paged list of GIFs, where a null entry becomes a load-more row and every other entry a
 * GIF row with share and download buttons. Share and download never fetch anything: they read the
 * bytes Fresco already cached on disk while loading the row, so both act only after
 * isImageDownloaded finds the URL's cache key, and otherwise a snackbar asks the user to wait.
 * More pages are requested in two ways. A scroll listener calls OnLoadMoreListener.onLoad, and
 * isLoading then blocks it until setLoaded. Binding the last row calls eventListener.onEvent while
 * the app-wide GIF pojo's current page is within its page count.
 */
package com.is.videostatus.dpgif.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.is.videostatus.R;
import com.is.videostatus.VideoStatusApp;
import com.is.videostatus.dpgif.activity.GIF_MainActivity;
import com.is.videostatus.dpgif.pojo.gifs.Data;
import com.is.videostatus.dpgif.utils.Constant;
import com.is.videostatus.utils.OnLoadMoreListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GifListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns VIEW_ITEM for non-null entries and VIEW_PROG for null ones, and
     * onCreateViewHolder picks the layout from this value.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    OnCustomEventListener eventListener;
    List<Data> items = Collections.emptyList();
    /**
     * These are refreshed on every scroll event and read only by the scroll listener in the
     * constructor.
     */
    int visibleItemCount, totalItemCount, firstVisibleItem;
    private Context context;
    /**
     * Set true by the scroll listener once the threshold is reached, and cleared only by
     * setLoaded, so at most one onLoad fires per load cycle.
     */
    private boolean isLoading;
    /**
     * Number of extra rows past the first visible one that still count as near the end.
     */
    private int visibleThreshold = 1;
    private OnLoadMoreListener onLoadMoreListener;
    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    private Calendar cal;

    /**
     * The RecyclerView must use a LinearLayoutManager, because its layout manager is cast to one
     * here.
     */
    public GifListAdapter(Context context, List<Data> data, RecyclerView recyclerView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = data;
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        final LinearLayoutManager linearLayoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // With 20 items, 5 children on screen and the first visible at 14, 20 - 5 = 15 <=
                // 14 + 1, so loading triggers. With the first visible at 13, 15 > 14, so it does
                // not.
                if (!isLoading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        // onLoad fires only when the list given to the constructor holds at least
                        // 10 entries. isLoading is set true either way, so nothing further fires
                        // until setLoaded.
                        if (data.size() >= 10) {
                            onLoadMoreListener.onLoad();
                        }
                    }
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Asks for confirmation, then copies the cached GIF bytes into a folder on external storage.
     * view anchors the snackbars.
     */
    private void downloadGIF(final String imgURL, View view) {

        // Only a GIF already in one of Fresco's disk caches can be saved, because the bytes are
        // read from that cache, not downloaded again.
        if (isImageDownloaded(Uri.parse(imgURL))) {
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure you want to download this Image !")
                    .setConfirmText("Yes")
                    .setCancelText("No")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // The key is built from the same URL the row loaded, so it matches the
                            // entry Fresco stored for that row.
                            BinaryResource resource =
                                    ImagePipelineFactory.getInstance()
                                            .getMainFileCache()
                                            .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(imgURL),
                                                    context));
                            // mkdir creates only this last folder level under the external storage
                            // root, and any failure falls into the else branch below.
                            File myDir = new File(Environment.getExternalStorageDirectory() + "/DP N GIF Status");
                            boolean isDirectoryCreated = myDir.exists();
                            if (!isDirectoryCreated) {
                                isDirectoryCreated = myDir.mkdir();
                            }
                            if (isDirectoryCreated) {
                                try {
                                    // take the current time so each download gets its own file name
                                    cal = Calendar.getInstance();
                                    // The timestamp has 14 digits down to the second. Two saves
                                    // within one second get the same name, and FileOutputStream
                                    // overwrites the first file.
                                    File outFile = new File(myDir, "DP_N_GIF_STATUS_" + dateFormat.format(cal.getTime()) + ".gif");
                                    FileOutputStream outStr = new FileOutputStream(outFile);
                                    try {
                                        // read() loads the whole cached file into memory before
                                        // writing it out in one call.
                                        outStr.write(resource.read());
                                        outStr.flush();
                                    } finally {
                                        outStr.close();
                                    }
                                    Snackbar.make(view, "Successfully Downloaded!", Snackbar.LENGTH_SHORT).show();
                                    // The open confirmation dialog is turned into a success
                                    // dialog. Clearing its confirm listener keeps a second tap
                                    // from running the save again.
                                    sDialog.setTitleText("Done")
                                            .setContentText("Downloaded Successfully")
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(null)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    // The cancel button is hidden, since nothing is left to cancel
                                    // after the save.
                                    sDialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);

                                    // The media scan registers the new file so other apps can list
                                    // it. MediaScanListener only logs the result.
                                    MediaScannerConnection.scanFile(context, new String[]{outFile.getAbsolutePath()}, null, new MediaScanListener());

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // On a write error the dialog is closed and a snackbar reports
                                    // the failure.
                                    sDialog.dismiss();
                                    Snackbar.make(view, "Something went wrong, Please try again later!", Snackbar.LENGTH_SHORT).show();

                                }
                            } else {

                                Snackbar.make(view, "Something went wrong, Please try again later!", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                        // Local class, visible only inside this confirm listener.
                        class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
                            @Override
                            public void onScanCompleted(String path, Uri uri)
                            {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        }
                    })
                    .setCancelClickListener(new CancelClickListener())
                    .show();

        } else {
            // Reached while the GIF is not in either disk cache yet, which is usually while the
            // row's image is still loading.
            Snackbar.make(view, "Image is loading. Please Wait...", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the cached GIF to a temporary file and sends it as image/gif. app picks a fixed
     * target package, and any other value opens a chooser.
     */
    private void shareGIF(final String imgURL, MyViewHolder viewHolder, String app) {

        if (isImageDownloaded(Uri.parse(imgURL))) {
            BinaryResource resource =
                    ImagePipelineFactory.getInstance()
                            .getMainFileCache()
                            .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(imgURL),
                                    context));

            // The name is fixed, so each share overwrites the previous temp.gif in the external
            // cache directory.
            File tempFile = new File(context.getExternalCacheDir(), "temp.gif");
            FileOutputStream outStr = null;
            try {
                outStr = new FileOutputStream(tempFile);
                try {
                    outStr.write(resource.read());
                    outStr.flush();
                } finally {
                    // close runs in finally, so the stream is released even when write or flush
                    // throws.
                    outStr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write leaves no GIF fit to share.
                Snackbar.make(viewHolder.itemView, "Something went wrong, Please try again later!", Snackbar.LENGTH_SHORT).show();
                // Returning here keeps a partly written file from being shared.
                return;
            }
            Log.i("TAG", tempFile.getName());
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/gif");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
                // The button handlers pass one of the three names. The other-share button passes
                // an empty string, which reaches the chooser branch.
                if (app.equals("WhatsApp")) {
                    shareIntent.setPackage("com.whatsapp");
                    context.startActivity(shareIntent);
                } else if (app.equals("Facebook")) {
                    shareIntent.setPackage("com.facebook.katana");
                    context.startActivity(shareIntent);
                } else if (app.equals("Messenger")) {
                    shareIntent.setPackage("com.facebook.orca");
                    context.startActivity(shareIntent);
                }
                else{
                    context.startActivity(Intent.createChooser(shareIntent, "Share Gif"));
                }
            } catch (Exception e) {
                Toast.makeText(context, "No App Found", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        } else {
            Snackbar.make(viewHolder.itemView, "GIF is loading. Please Wait...", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the cached file for uri, checking the main disk cache first and then the small-image
     * cache. The result is null if uri is null or neither cache has the key.
     */
    public File getCachedImageOnDisk(Uri uri) {
        File localFile = null;
        if (uri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(uri), context);
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource
                        (cacheKey);
                // The cast assumes the cache stores entries as files.
                localFile = ((FileBinaryResource) resource).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey
                    (cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance()
                        .getSmallImageFileCache().getResource(cacheKey);
                localFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return localFile;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of 10 GIFs followed by null gives 11 rows, the last one a load-more
        // row.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Same key lookup as getCachedImageOnDisk, but only reports presence in either the main or the
     * small-image cache.
     */
    public boolean isImageDownloaded(Uri uri) {
        boolean containsKey = false;
        if (uri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(uri), context);
            containsKey = ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)
                    || ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey);
        }
        return containsKey;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Load-more rows have nothing to bind.
        if (holder instanceof ProgressBarViewHolder) {

        } else {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            final Data data = items.get(position);
            // last item bound while more pages remain
            if (position >= getItemCount() - 1) {
                // For example, with current page 2 of 3 the listener fires. With page 4 of 3 it
                // does not, so paging stops after the last page.
                if (VideoStatusApp.getInstance().getMainStatusPojoGIF().getCurPage()
                        <= VideoStatusApp.getInstance().getMainStatusPojoGIF().getPages()) {
                    if (eventListener != null) {
                        eventListener.onEvent();
                    }
                }
            }

            // Rows are recycled, so the preloader is shown on every bind and hidden only when
            // Fresco sets the final image.
            viewHolder.loader.setVisibility(View.VISIBLE);
            // FULL_FETCH allows network loads. The second progressive-rendering call overrides the
            // first, leaving it off.
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getUrl()))
                            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                            .setProgressiveRenderingEnabled(true)
                            .setProgressiveRenderingEnabled(false)
                            .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
                            // anim is non-null for animated images, so the GIF starts playing as
                            // soon as its final image is set.
                            if (anim != null) {
                                anim.start();
                            }
                            viewHolder.loader.setVisibility(View.GONE);

                        }
                    })
                    .build();
            viewHolder.image.setController(controller);
            // Each named share button checks that its target package is installed before sharing
            // and shows a toast if it is not.
            viewHolder.messengerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.isAppInstalled(context, "com.facebook.orca")) {
                        shareGIF(data.getUrl(), viewHolder, "Messenger");
                    } else {
                        Toast.makeText(context, "Messenger is not Installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            viewHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.isAppInstalled(context, "com.facebook.katana")) {
                        shareGIF(data.getUrl(), viewHolder, "Facebook");
                    } else {
                        Toast.makeText(context, "Facebook is not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            viewHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.isAppInstalled(context, "com.whatsapp")) {
                        shareGIF(data.getUrl(), viewHolder, "WhatsApp");
                    } else {
                        Toast.makeText(context, "WhatsApp is not Installed", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            viewHolder.otherShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty app name sends the share through the chooser.
                    shareGIF(data.getUrl(), viewHolder, "");
                }
            });

            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below API 23 storage permission is granted at install time, so the download
                    // runs without any runtime check.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        downloadGIF(data.getUrl(), viewHolder.itemView);
                    } else {
                        // The cast requires the context to be GIF_MainActivity. The download does
                        // not run after the grant; the user must tap again.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            ((GIF_MainActivity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            downloadGIF(data.getUrl(), viewHolder.itemView);
                        }
                    }
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_ITEM:
                View view;
                // Inflates from the parent's context. Attaching to the parent is left to the
                // RecyclerView.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dpgif_gif_item_recycler, parent, false);
                holder = new MyViewHolder(view);
                break;

            // Any view type other than VIEW_ITEM, which means VIEW_PROG here, gets the load-more
            // layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
                holder = new ProgressBarViewHolder(view);
                break;

        }
        return holder;
    }

    /**
     * Must be called after a requested page arrives, or the scroll listener never calls onLoad
     * again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Without a listener, reaching the threshold still sets isLoading but requests nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Called when the last row is bound while more pages remain.
     */
    public interface OnCustomEventListener {
        public void onEvent();
    }

    /**
     * Holds the load-more row, which needs no views bound.
     */
    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View v) {
            super(v);

        }
    }

    /**
     * Looks up the row's views once, so onBindViewHolder only sets content and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CrystalPreloader loader;
        SimpleDraweeView image;
        ImageView messengerButton, facebookButton, whatsappButton, otherShareButton;
        RelativeLayout container;
        LinearLayout bottomLayout;
        ImageView downloadButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            loader = (CrystalPreloader) itemView.findViewById(R.id.loader);
            image = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
            messengerButton = (ImageView) itemView.findViewById(R.id.ivMessanger);
            facebookButton = (ImageView) itemView.findViewById(R.id.ivFb);
            whatsappButton = (ImageView) itemView.findViewById(R.id.ivWatsapp);
            otherShareButton = (ImageView) itemView.findViewById(R.id.ivOther);
            container = (RelativeLayout) itemView.findViewById(R.id.containt);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.llBottom);
            downloadButton = (ImageView) itemView.findViewById(R.id.ivDownload);
        }
    }

    /**
     * Used as the download dialog's cancel action. It just cancels the dialog, and nothing is
     * written.
     */
    class CancelClickListener implements SweetAlertDialog.OnSweetClickListener

    {
        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.cancel();
        }
    }
}
