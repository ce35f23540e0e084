/*
 * Binds a paged list of images loaded through Fresco, where each row offers share, set-as and
 * download actions that take the image bytes from Fresco's disk cache instead of fetching them
 * again. A scroll listener set up in the constructor asks the OnLoadMoreListener for more rows
 * near the end, then stays quiet until setLoaded is called; a null list entry renders as a
 * load-more footer. Share buttons go through shareGIF, which copies the cached bytes to a
 * temporary file and either sends an intent or, for set-image, opens showDialogueList and then
 * setDialogMsg; downloads go through downloadImage.
 */
package com.is.videostatus.dpgif.adapters;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.facebook.binaryresource.BinaryResource;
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
import com.is.videostatus.dpgif.activity.DP_MainActivity;
import com.is.videostatus.dpgif.pojo.images.Data;
import com.is.videostatus.dpgif.utils.Constant;
import com.is.videostatus.utils.OnLoadMoreListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DPImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list by reference; null entries are allowed and become progress footers,
     * so the caller adds or removes a null to show or hide loading.
     */
    private List<Data> data = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;

    /**
     * The RecyclerView must already have a LinearLayoutManager, since it is cast for the scroll
     * checks; any other manager throws ClassCastException during construction.
     */
    public DPImageListAdapter(Context context, List<Data> data, final RecyclerView recyclerView) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.recyclerView = recyclerView;

        cal = Calendar.getInstance();

        // The pattern gives a 14-digit timestamp used in download file names, one distinct name
        // per second.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        // Example: with 20 items, 5 children on screen and first visible 14, 20 - 5 = 15 and 14 +
        // 1 = 15, so a load is requested. With first visible 10, 15 > 11 and nothing happens.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                if (!isLoading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // More rows are requested only when a listener is set and at least 10 rows
                    // exist, but isLoading is set either way, so no later scroll triggers anything
                    // until setLoaded resets it.
                    if (onLoadMoreListener != null && data.size() >= 10) {
                        onLoadMoreListener.onLoad();
                    }
                    isLoading = true;
                }
            }
        });

    }

    /**
     * Set by the owner after construction; until then the scroll listener still sets isLoading
     * without calling anyone.
     */
    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private SimpleDateFormat dateFormat;
    private Calendar cal;

    /**
     * Proceeds only when isImageDownloaded finds the URL in a Fresco disk cache; otherwise the
     * user is told to wait and nothing is written.
     */
    private void downloadImage(final String url, final View itemView) {
        if (isImageDownloaded(Uri.parse(url))) {
            // On success the same dialog is switched to the success type and its cancel button is
            // hidden.
            SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Are you sure you want to download this Image !")
                    .setConfirmText("Yes").setCancelText("No").
                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // The key is built from the same URL used for display, so it matches
                            // the entry Fresco wrote when the row's image was fetched.
                            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                                    .getEncodedCacheKey(ImageRequest.fromUri(url), context);
                            BinaryResource resource = ImagePipelineFactory.getInstance().
                                    getMainFileCache().getResource(cacheKey);

                            File sdCard = Environment.getExternalStorageDirectory();
                            // The folder sits under the external storage root; exists() is checked
                            // first so mkdir runs only when the folder is missing, and mkdir
                            // creates just this one level.
                            File dir = new File(sdCard + "/DP N GIF Status");
                            String saveStatus = "Successfully Downloaded!";
                            if (dir.exists() || dir.mkdir()) {

                                FileOutputStream outStream = null;
                                try {
                                    // take the current time so each download gets its own file name
                                    cal = Calendar.getInstance();
                                    // The name is always the prefix plus the 14-digit stamp with a
                                    // .jpg extension, whatever format the cached bytes hold.
                                    File outFile = new File(dir, "DP_N_GIF_STATUS_" + dateFormat.format(cal.getTime()) + ".jpg");
                                    outStream = new FileOutputStream(outFile);
                                    // read() loads the whole cached file into memory, and the
                                    // bytes are written unchanged, so an animated image keeps its
                                    // frames.
                                    outStream.write(resource.read());
                                    outStream.flush();
                                    outStream.close();
                                    Snackbar.make(itemView, saveStatus, Snackbar.LENGTH_LONG).show();
                                    sweetAlertDialog
                                            .setTitleText("Done")
                                            .setContentText("Downloaded Successfully")
                                            .setConfirmText("OK")
                                            .setConfirmClickListener(null)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                                    sweetAlertDialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);
                                    // The new file is passed to the media scanner; the listener only
                                    // logs the result.
                                    MediaScannerConnection.scanFile(context, new String[]{outFile.getAbsolutePath()}, null, new MediaScanListener());

                                } catch (IOException e) {
                                    // The stream is closed again here because the failure may have
                                    // come before close(); the dialog is dismissed rather than
                                    // switched to success.
                                    e.printStackTrace();
                                    try {
                                        if (outStream != null) {
                                            outStream.close();
                                        }
                                    } catch (IOException closeError) {
                                        closeError.printStackTrace();
                                    }
                                    sweetAlertDialog.dismiss();
                                    saveStatus = "Something went wrong, Please try again later!";
                                    Snackbar.make(itemView, saveStatus, Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                // Reached when the folder neither exists nor could be created.
                                saveStatus = "Something went wrong, Please try again later!";
                                Snackbar.make(itemView, saveStatus, Snackbar.LENGTH_LONG).show();
                            }
                        }

                        class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {


                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        }
                    }).setCancelClickListener(new CancelClickListener()).show();

        } else {

            // Shown when the image is in neither disk cache yet, so there are no bytes to save.
            String saveStatus = "Image is loading. Please Wait...";
            Snackbar.make(itemView, saveStatus, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the cached image to one shared temporary file and sends it on according to the app
     * key; the file is overwritten on each call, so it holds the most recently shared image.
     */
    private void shareGIF(final String url, final MyViewHolder holder, String app) {
        // Counted on every call, including calls that end with the still-loading message.
        Constant.clickedItem++;
        if (isImageDownloaded(Uri.parse(url))) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(url), context);
            BinaryResource resource = ImagePipelineFactory.getInstance().
                    getMainFileCache().getResource(cacheKey);

            FileOutputStream outStream = null;
            // The file lives in the app's external cache directory and is named temp.jpg whatever
            // the real format.
            File tmpFileName = new File(context.getExternalCacheDir(), "temp.jpg");
            try {
                outStream = new FileOutputStream(tmpFileName);
                outStream.write(resource.read());
                outStream.flush();
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                // Without the new copy the share would go out with a missing or an older file.
                Snackbar.make(holder.itemView, "Something went wrong, Please try again later!", Snackbar.LENGTH_LONG).show();
                return;
            }

            Log.i("TAG", tmpFileName.getName());
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tmpFileName));
                // Three fixed app keys pin the intent to a package name, setImage opens the set-as
                // options instead of sharing, and every other key, including the empty one from
                // otherButton, shows the system chooser.
                if (app.equals("WhatsApp")) {
                    share.setPackage("com.whatsapp");
                    context.startActivity(share);
                } else if (app.equals("Facebook")) {
                    share.setPackage("com.facebook.katana");
                    context.startActivity(share);
                } else if (app.equals("Messenger")) {
                    share.setPackage("com.facebook.orca");
                    context.startActivity(share);
                } else if (app.equals("setImage")) {
                    showDialogueList(holder.itemView, tmpFileName);
                } else {
                    context.startActivity(Intent.createChooser(share, "Share Gif"));

                }
            } catch (Exception e) {
                Toast.makeText(context, "No App Found", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            String saveStatus = "Image is loading. Please Wait...";
            Snackbar.make(holder.itemView, saveStatus, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a dialog with the two options from dpgif_dialogue_lay; each option closes it and,
     * where allowed, opens the confirmation in setDialogMsg for the given file.
     */
    private void showDialogueList(final View itemView, final File file) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View optionsView = inflater.inflate(R.layout.dpgif_dialogue_lay, null);
        final SweetAlertDialog dialog = new SweetAlertDialog(context, 6);
        dialog.setTitleText("Set Image as");
        optionsView.findViewById(R.id.whatsappProfilePic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile-picture option checks that its package is installed first; the
                // wallpaper option needs no other app.
                if (Constant.isAppInstalled(context, "com.whatsapp")) {
                    setDialogMsg("WhatsApp DP", file);
                } else {
                    Snackbar.make(itemView, "WhatsApp not installed", Snackbar.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        optionsView.findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogMsg("Wallpaper", file);
                dialog.dismiss();
            }
        });

        dialog.setCustomView(optionsView);
        // Back presses and outside touches do not close this dialog; both options dismiss it
        // themselves after handling the tap.
        dialog.setCancelable(false);
        dialog.show();


    }

    @Override
    public int getItemViewType(int position) {
        // Null entries get the load-more row, so a null appended to the list acts as a progress
        // footer.
        return data.get(position) != null
                ? VIEW_ITEM : VIEW_PROG;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns false for a null URI; otherwise true when the encoded cache key is in either Fresco
     * disk cache, main or small-image. Share and download read bytes only from the main cache.
     */
    public boolean isImageDownloaded(Uri imageUri) {
        boolean isDownloaded = false;
        if (imageUri != null) {
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(imageUri), context);
            isDownloaded = ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey) ||
                    ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey);
        }
        return isDownloaded;
    }

    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * VIEW_ITEM marks image rows and VIEW_PROG the null footer; onCreateViewHolder picks the
     * layout by these values.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Rows of slack before the end at which a load is requested; 1 means the load fires once at
     * most one row remains beyond the visible ones.
     */
    private int visibleThreshold = 1;
    private boolean isLoading;
    RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Footer rows have nothing to bind; their layout is static.
        if (holder instanceof ProgressBarViewHolder) {

        } else {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            final Data data = this.data.get(position);
            // The loader is hidden at once and never shown again here, so rows show no spinner
            // while the image loads.
            viewHolder.loader.setVisibility(View.GONE);
            // The later setProgressiveRenderingEnabled(false) overrides the true before it, so
            // only the fully decoded image is shown.
            final ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(data.getUrl()))
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(true)
                    .setProgressiveRenderingEnabled(false)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable anim) {
                            if (anim != null) {
                                anim.start();
                            }
                            // The resize is posted to the row's view so it runs on a later turn of
                            // the main thread, reading the image view's width then instead of
                            // inside the callback.
                            viewHolder.itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    int height;
                                    height = imageInfo.getHeight();
                                    // Images wider than the view are scaled to its width keeping
                                    // the aspect ratio: an 800x600 image in a 400 px view gets
                                    // height 400 * 600 / 800 = 300. Narrower images keep their own
                                    // pixel height. Integer division rounds down.
                                    if (imageInfo.getWidth() > viewHolder.imageView.getWidth()) {
                                        height = (viewHolder.imageView.getWidth() * imageInfo.getHeight()) / imageInfo.getWidth();
                                    }
                                    // The container gets new params with full width and the
                                    // computed height, then the bottom bar is placed below the
                                    // view with id view so it follows the resized image.
                                    viewHolder.container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height));
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewHolder.bottomLayout.getLayoutParams());
                                    layoutParams.addRule(RelativeLayout.BELOW, R.id.view);
                                    viewHolder.bottomLayout.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    })
                    .build();
            viewHolder.imageView.setController(controller);
            viewHolder.messengerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each share button checks that its target package is installed first, showing
                    // a toast instead of calling shareGIF when it is not.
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
            viewHolder.setProfileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareGIF(data.getUrl(), viewHolder, "setImage");
                }
            });
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before API 23 the install-time permission is enough; from 23 on, a denied
                    // write permission triggers a request with code 1 through DP_MainActivity, and
                    // this tap ends there without downloading.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        downloadImage(data.getUrl(), viewHolder.itemView);
                    } else {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_DENIED) {
                            ((DP_MainActivity) context).requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        } else {
                            downloadImage(data.getUrl(), viewHolder.itemView);
                        }
                    }
                }
            });
            viewHolder.otherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty app key falls through to the chooser in shareGIF.
                    shareGIF(data.getUrl(), viewHolder, "");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View view;
        // Any view type other than VIEW_ITEM, which here can only be VIEW_PROG, gets the load-more
        // layout.
        if (viewType == VIEW_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dpgif_dp_item_recycler, parent, false);
            vh = new MyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_layout, parent, false);
            vh = new ProgressBarViewHolder(view);
        }

        return vh;
    }

    /**
     * Asks for confirmation, then on Yes either sets the file as wallpaper or sends it to the
     * profile-picture app with ACTION_ATTACH_DATA; any other type does nothing but still reports
     * success.
     */
    public void setDialogMsg(final String type, final File file) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("Set this as " + type + "!")
                .setConfirmText("Yes, set it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        try {
                            if (type.equals("Wallpaper")) {
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                DisplayMetrics metrics = new DisplayMetrics();
                                ((DP_MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                WallpaperManager wm = WallpaperManager.getInstance(context);
                                // The bitmap is stretched to exactly the screen's pixel size,
                                // ignoring aspect ratio, so a 600x600 image on a 1080x1920 screen
                                // becomes 1080x1920.
                                wm.setBitmap(Bitmap.createScaledBitmap(bitmap, metrics.widthPixels, metrics.heightPixels, true));
                            } else if (type.equals("WhatsApp DP")) {
                                String filePath = file.getAbsolutePath();
                                Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                                // The MIME type comes from the text after the last dot: temp.jpg
                                // gives jpg, which MimeTypeMap maps to image/jpeg.
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf(".") + 1));
                                shareIntent.setDataAndType(Uri.fromFile(file), mimeType);
                                shareIntent.putExtra("mimeType", mimeType);
                                // Read permission is granted to the receiver along with the file
                                // URI.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setPackage("com.whatsapp");
                                context.startActivity(shareIntent);
                            }
                            // Reached only when no exception was thrown; the same dialog turns
                            // into a success message and its confirm listener is cleared.
                            sDialog.setTitleText("Done")
                                    .setContentText(type + " set successfully")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            sDialog.dismiss();
                            Toast.makeText(context, "No App Found", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            sDialog.dismiss();
                            Toast.makeText(context, "Something went wrong, Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    /**
     * Must be called by the owner after new rows arrive, or the scroll listener never requests
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }


    /**
     * Looks up all row views once per inflated row; the ids must exist in dpgif_dp_item_recycler
     * or the fields stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        ImageView messengerButton;
        ImageView facebookButton;
        ImageView whatsappButton;
        ImageView otherButton;
        RelativeLayout container;
        LinearLayout bottomLayout;
        ImageView setProfileButton, downloadButton;
        CrystalPreloader loader;

        public MyViewHolder(View itemView) {
            super(itemView);
            loader = (CrystalPreloader) itemView.findViewById(R.id.loader);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
            messengerButton = (ImageView) itemView.findViewById(R.id.ivMessanger);
            facebookButton = (ImageView) itemView.findViewById(R.id.ivFb);
            whatsappButton = (ImageView) itemView.findViewById(R.id.ivWatsapp);
            otherButton = (ImageView) itemView.findViewById(R.id.ivOther);
            container = (RelativeLayout) itemView.findViewById(R.id.containt);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.llBottom);
            setProfileButton = (ImageView) itemView.findViewById(R.id.ivSetProfilePic);
            downloadButton = (ImageView) itemView.findViewById(R.id.ivDownload);


        }
    }

    /**
     * Used for the download dialog's No button; it only cancels the dialog.
     */
    class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {

        @Override
        public void onClick(SweetAlertDialog sDialog) {
            sDialog.cancel();
        }
    }

    /**
     * Holder for the load-more footer; it keeps no view references.
     */
    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View v) {
            super(v);

        }
    }
}
