/*
 * Shows one video chosen from one of two app-wide lists held by VideoStatusApp, lets the user
 * stream it, and saves or shares it. onCreate picks the list with the "isFromCat" extra and the
 * item with the "position" extra, fills the thumbnail, title and a horizontal related list, then
 * posts VideoAreaSizer to size the player and set its path after layout. Share buttons go through
 * shareClicked, which stores the target package in VideoStatusApp.strShare and either shares the
 * file now or starts a download through download(). The fullscreen state comes from the player's
 * onScaleChange callback and decides what back does.
 */
package com.is.videostatus;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.is.videostatus.adapter.RelatedVideoAdapter;
import com.is.videostatus.pojo.videodata.Data;
import com.is.videostatus.utils.Constants;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectedSongActivity extends AppCompatActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {
    /**
     * Bundle key under which mSeekPosition survives recreation of the activity.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private static final String TAG = SelectedSongOfflineActivity.class.getName();
    View videoLayout;
    UniversalVideoView videoView;
    RelativeLayout detailsLayout;
    RelativeLayout secondLayout;
    RecyclerView relatedRecyclerView;
    ImageView shareWhatsappDirectView;
    TextView titleView;
    /**
     * Player height for non-fullscreen mode, set once by VideoAreaSizer and reused by
     * onScaleChange when fullscreen ends.
     */
    private int cachedHeight;
    /**
     * Written only by onScaleChange, so back closes the screen unless the player has reported
     * fullscreen.
     */
    private boolean isFullscreen;
    /**
     * Playback position in milliseconds, taken in onPause or restored from the bundle; 0 makes the
     * play button start from the beginning.
     */
    private int mSeekPosition;
    Data video;
    ImageView backButton;
    ImageView playButton;
    ImageView shareButton;
    ImageView shareFacebookButton;
    ImageView shareHikeButton;
    ImageView shareInstagramButton;
    ImageView shareMessengerButton;
    ImageView shareWhatsappButton;
    ImageView thumbView;
    ImageView downloadButton;
    AdView adView;
    UniversalMediaController mediaController;
    /**
     * Index into whichever list isFromCat selects; defaults to 0 when the extra is absent.
     */
    int position = 0;

    @Override
    public void onBackPressed() {
        // In fullscreen, back only asks the player to leave fullscreen instead of finishing the
        // activity.
        if (this.isFullscreen) {
            this.videoView.setFullscreen(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_selected_song);
        this.position = getIntent().getIntExtra("position", 0);
        this.detailsLayout = (RelativeLayout) findViewById(R.id.relDetails);
        this.secondLayout = (RelativeLayout) findViewById(R.id.relSecond);
        this.thumbView = (ImageView) findViewById(R.id.ivThumb);
        this.playButton = (ImageView) findViewById(R.id.ivPlay);
        this.downloadButton = (ImageView) findViewById(R.id.ivdownload);
        this.shareWhatsappDirectView = (ImageView) findViewById(R.id.shareWhatsappDirect);
        this.shareWhatsappButton = (ImageView) findViewById(R.id.ivShareWhatsapp);
        this.shareInstagramButton = (ImageView) findViewById(R.id.ivShareInsta);
        this.shareFacebookButton = (ImageView) findViewById(R.id.ivShareFb);
        this.shareMessengerButton = (ImageView) findViewById(R.id.ivShareMsnger);
        this.shareHikeButton = (ImageView) findViewById(R.id.ivShareHike);
        this.shareButton = (ImageView) findViewById(R.id.ivShare);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        // Registered so that a share waiting for its download goes out when the download
        // completes.
        VideoStatusApp.getInstance().selectedSongActivity = this;
        // The same flag is read again in setHorizontalList, so the main item and the related list
        // always come from the same list; an out-of-range position makes get throw.
        if (getIntent().getBooleanExtra("isFromCat", false)) {
            this.video = VideoStatusApp.getInstance().videoListCategories.get(this.position);
            setHorizontalList(VideoStatusApp.getInstance().videoListCategories);
        } else {
            this.video = VideoStatusApp.getInstance().videoList.get(this.position);
            setHorizontalList(VideoStatusApp.getInstance().videoList);
        }
        // The thumbnail and play icon cover the player until play is tapped.
        Glide.with(this).load(this.video.getThumb()).into(this.thumbView);
        this.titleView.setText(this.video.getTitle());
        this.playButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.shareWhatsappDirectView.setOnClickListener(this);
        this.shareWhatsappButton.setOnClickListener(this);
        this.shareInstagramButton.setOnClickListener(this);
        this.shareFacebookButton.setOnClickListener(this);
        this.shareMessengerButton.setOnClickListener(this);
        this.shareHikeButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.adView = (AdView) findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());
        this.videoLayout = findViewById(R.id.video_layout);
        this.videoView = (UniversalVideoView) findViewById(R.id.videoView);
        this.mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        this.videoView.setMediaController(this.mediaController);
        // Runs before the callback and completion listener are set, but the sizing work is only
        // posted, so it executes after onCreate returns.
        setVideoAreaSize();
        this.videoView.setVideoViewCallback(this);
        // Completion only logs; the player is not reset or closed.
        this.videoView.setOnCompletionListener(new CompletionLogger());
    }

    @Override
    protected void onDestroy() {
        // Clears the pending share target and the app-wide reference to this screen, so neither
        // outlives the activity, and releases the ad.
        VideoStatusApp.getInstance().strShare = "";
        VideoStatusApp.getInstance().selectedSongActivity = null;
        this.adView.destroy();
        super.onDestroy();
    }

    /**
     * Hands the whole list to the adapter, including the item already shown at the top.
     */
    private void setHorizontalList(List<Data> list) {
        this.relatedRecyclerView = (RecyclerView) findViewById(R.id.relatedRecyclerView);
        this.relatedRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.relatedRecyclerView.setAdapter(new RelatedVideoAdapter(this, list, getIntent().getBooleanExtra("isFromCat", false)));
    }

    private void setVideoAreaSize() {
        // Posting waits until the layout pass has run, so getWidth returns the real width; called
        // directly in onCreate the width would be 0 and the player height 0.
        this.videoLayout.post(new VideoAreaSizer());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivPlay:
                this.playButton.setVisibility(View.GONE);
                this.thumbView.setVisibility(View.GONE);
                // mSeekPosition is only above 0 after a pause during playback or a restored state,
                // so a first play starts at 0.
                if (this.mSeekPosition > 0) {
                    this.videoView.seekTo(this.mSeekPosition);
                }
                this.videoView.start();
                // Concatenating with an empty string shows "null" instead of throwing when the
                // title is null.
                this.mediaController.setTitle("" + this.video.getTitle());
                return;
            case R.id.ivShare:
                // "other" is not a package; shareFile treats it as a request for the system
                // chooser.
                shareClicked("other");
                return;
            case R.id.ivShareFb:
                shareClicked("com.facebook.katana");
                return;
            case R.id.ivShareHike:
                shareClicked("com.bsb.hike");
                return;
            case R.id.ivShareInsta:
                shareClicked("com.instagram.android");
                return;
            case R.id.ivShareMsnger:
                shareClicked("com.facebook.orca");
                return;
            case R.id.ivShareWhatsapp:
                shareClicked("com.whatsapp");
                return;
            case R.id.ivdownload:
                download();
                return;
            // Same target package as the ivShareWhatsapp button, so both buttons behave
            // identically.
            case R.id.shareWhatsappDirect:
                shareClicked("com.whatsapp");
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        // The position is saved only while playing; if the user had already paused, mSeekPosition
        // keeps its earlier value.
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.mSeekPosition = this.videoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + this.mSeekPosition);
            this.videoView.pause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // getInt returns 0 when the key is absent, which play treats as starting from the
        // beginning.
        this.mSeekPosition = bundle.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + this.mSeekPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Logs the live position, but the bundle receives mSeekPosition, the value captured at the
        // last pause during playback.
        Log.d(TAG, "onSaveInstanceState Position=" + this.videoView.getCurrentPosition());
        bundle.putInt(SEEK_POSITION_KEY, this.mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean fullscreen) {
        // Fullscreen fills the parent and hides the ad, detail panels and back icon; leaving it
        // restores cachedHeight, so the player returns to its 9:16 box.
        boolean showTitleBar = true;
        this.isFullscreen = fullscreen;
        if (fullscreen) {
            ViewGroup.LayoutParams layoutParams = this.videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.videoLayout.setLayoutParams(layoutParams);
            hideControle(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = this.videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            this.videoLayout.setLayoutParams(layoutParams);
            // Leaving fullscreen shows the surrounding views again.
            hideControle(View.VISIBLE);
        }
        // The title bar ends up shown exactly when the player is not fullscreen.
        if (fullscreen) {
            showTitleBar = false;
        }
        switchTitleBar(showTitleBar);
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }


    /**
     * Sizes the player to a 405:720 height-to-width ratio; for a 1080-pixel width, 405 * 1080 /
     * 720 = 607.5, which the int cast truncates to 607. It then gives the player the video URL.
     */
    class VideoAreaSizer implements Runnable {
        @Override
        public void run() {
            SelectedSongActivity.this.cachedHeight = (int) (405.0f * SelectedSongActivity.this.videoLayout.getWidth() / 720.0f);
            ViewGroup.LayoutParams layoutParams = SelectedSongActivity.this.videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = SelectedSongActivity.this.cachedHeight;
            SelectedSongActivity.this.videoLayout.setLayoutParams(layoutParams);
            // Only spaces are percent-encoded, so "my clip.mp4" becomes "my%20clip.mp4"; other
            // characters pass through unchanged.
            SelectedSongActivity.this.videoView.setVideoPath(SelectedSongActivity.this.video.getUrl().replaceAll(" ", "%20"));
            SelectedSongActivity.this.videoView.requestFocus();
        }
    }


    /**
     * Registered in onCreate as the player's completion listener; it only logs.
     */
    class CompletionLogger implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Log.d(SelectedSongActivity.TAG, "onCompletion ");
        }
    }

    /**
     * Shows a toast if Constants.isExist reports the file; otherwise it makes sure the app-named
     * folder exists and enqueues a download with DownloadManager. The manager and the returned
     * download id are stored in the app singleton.
     */
    public void download() {
        if (Constants.isExist(this, Constants.getNameOfFile(this.video.getUrl()))) {
            Toast.makeText(this, "The File Is Already Downloaded...", Toast.LENGTH_SHORT).show();
        } else {
            // Same folder that shareFile later reads the file from, so both must keep the same
            // path.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            VideoStatusApp.getInstance().dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Uses the same space encoding as the player path, so the request fetches the same URL
            // that is streamed.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.video.getUrl().replaceAll(" ", "%20")));
            // Lets the media scanner index the saved video once it is written.
            request.allowScanningByMediaScanner();
            // The notification stays visible after the download finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is saved under the app-named public folder with the name derived from the
            // URL.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI).setAllowedOverRoaming(false).setTitle("" + this.video.getTitle()).setDescription("Downloading...").setDestinationInExternalPublicDir("/" + getResources().getString(R.string.app_name), Constants.getNameOfFile(this.video.getUrl()));
            // Each call enqueues a new request and overwrites the stored id, so only the latest
            // download's id is kept.
            VideoStatusApp.getInstance().enqueue = VideoStatusApp.getInstance().dm.enqueue(request);
        }
    }

    /**
     * Applies one visibility value to the ad, both detail layouts and the back icon; onScaleChange
     * passes GONE for fullscreen and VISIBLE otherwise.
     */
    public void hideControle(int visibility) {
        this.adView.setVisibility(visibility);
        this.secondLayout.setVisibility(visibility);
        this.detailsLayout.setVisibility(visibility);
        this.backButton.setVisibility(visibility);
    }

    /**
     * The target package is stored before checking for the file. When the file is missing, a
     * download starts instead of a share, and the stored target remains set: the share goes out
     * when DownloadCompleteReciever hears that the download is done.
     */
    public void shareClicked(String strShare) {
        VideoStatusApp.getInstance().strShare = strShare;
        if (Constants.isExist(this, Constants.getNameOfFile(this.video.getUrl()))) {
            shareFile();
        } else {
            download();
        }
    }

    /**
     * Shares the saved video with the target read from VideoStatusApp.strShare; if the file is not
     * found nothing is sent and strShare stays set. Any exception outside the inner try shows a
     * toast.
     */
    public void shareFile() {
        try {
            if (Constants.isExist(this, Constants.getNameOfFile(this.video.getUrl()))) {
                // Builds the same path that download() saves to: external storage, then the app
                // name folder, then the file name taken from the URL.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + Constants.getNameOfFile(this.video.getUrl()));
                // For this package a plain-text message with the app's store link is sent instead
                // of the video; an exception here is swallowed, so no toast appears and strShare
                // is still cleared.
                if (VideoStatusApp.getInstance().strShare.equals("com.facebook.katana")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, "Become Famous with your whatsApp status & stories. \nJust download this app.\n\n" + getResources().getString(R.string.app_name) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.setType("text/plain");
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, "Download More Videos for WhatsApp here  " + getResources().getString(R.string.app_link));
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    // "other" opens the system chooser; any other value pins the intent to that
                    // package, and if it is not installed startActivity throws, the outer catch
                    // shows the toast and strShare stays set.
                    if (VideoStatusApp.getInstance().strShare.equals("other")) {
                        startActivity(Intent.createChooser(intent, "Share Via..."));
                    } else {
                        intent.setPackage(VideoStatusApp.getInstance().strShare);
                        startActivity(intent);
                    }
                }
                // Cleared only after a share starts, so the stored target does not trigger a
                // second share later.
                VideoStatusApp.getInstance().strShare = "";
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private static void shareFacebook(Activity activity, Uri uri, String subject, String text) {
        List<Intent> shareIntents = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        for (int i = 0; i < queryIntentActivities.size(); i++) {
            ResolveInfo resolveInfo = queryIntentActivities.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            Log.i("Package Name", packageName);
            if (packageName.contains("com.facebook.katana")) {
                Intent shareIntent = new Intent();
                shareIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setPackage(packageName);
                shareIntents.add(shareIntent);
            }
            if (shareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                System.out.println("Have Intent");
                Intent createChooser = Intent.createChooser(shareIntents.remove(0), "Choose app to share");
                createChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[0]));
                activity.startActivity(createChooser);
            }
        }
    }
}
