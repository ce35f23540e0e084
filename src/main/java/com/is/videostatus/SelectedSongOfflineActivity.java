/*
 * Plays a locally stored video file passed in the launching intent and offers buttons that share
 * it to other apps. onCreate binds the views, loads a thumbnail and an ad, and posts
 * VideoAreaSizer, which sizes the player to a 720:405 box and sets the video URI once the layout
 * has a width. The playback position flows from onPause into mSeekPosition, through the saved
 * instance state, and back into seekTo when play is tapped. Fullscreen changes arrive through
 * onScaleChange, which swaps between full size and the cached height and hides or shows the
 * surrounding controls. Sharing writes the chosen target into VideoStatusApp.strShare, and
 * shareFile then reads it and clears it.
 */
package com.is.videostatus;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.is.videostatus.retrofit.ApiClient;
import com.is.videostatus.utils.Constants;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class SelectedSongOfflineActivity extends AppCompatActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private static final String TAG = SelectedSongOfflineActivity.class.getName();
    View videoLayout;
    UniversalVideoView videoView;
    RelativeLayout detailsLayout, secondLayout;
    ImageView shareWhatsappDirectButton;
    TextView titleView;
    /**
     * Set once in onCreate and prepended to the file path to derive the shared file's name in
     * shareClicked and shareFile.
     */
    String fileNamePrefix;
    ImageView backButton;
    ImageView playButton;
    ImageView shareButton;
    ImageView shareFbButton;
    ImageView shareHikeButton;
    ImageView shareInstaButton;
    ImageView shareMessengerButton;
    ImageView shareWhatsappButton;
    ImageView thumbView;
    ImageView downloadButton;
    AdView adView;
    UniversalMediaController mediaController;
    /**
     * Comes from the intent extra, and shareFile later overwrites it with a path under the
     * app-named external storage folder.
     */
    File videoFile;
    /**
     * Mirrors the last onScaleChange value so onBackPressed can leave fullscreen instead of
     * finishing.
     */
    private boolean isFullscreen;
    /**
     * Non-fullscreen height computed by VideoAreaSizer and restored by onScaleChange; it stays 0
     * until the sizer has run.
     */
    private int cachedHeight;
    /**
     * Position captured when the activity pauses while playing; 0 means start from the beginning,
     * because onClick only seeks when it is positive.
     */
    private int mSeekPosition;

    /**
     * Posting onto videoLayout defers the sizing so the view's width is known; if it ran directly
     * in onCreate before layout, getWidth would give 0 and so would the height.
     */
    private void setVideoAreaSize() {
        videoLayout.post(new VideoAreaSizer());
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        // The null check covers themes without a support action bar, where the toggle does
        // nothing.
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    public void hideControle(int visibility) {
        // Applies one visibility to the ad, both detail layouts and the back button; onScaleChange
        // passes GONE on entering fullscreen and VISIBLE on leaving.
        adView.setVisibility(visibility);
        secondLayout.setVisibility(visibility);
        detailsLayout.setVisibility(visibility);
        backButton.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the first back press only drops out of fullscreen, and a later press
        // finishes the activity.
        if (this.isFullscreen) {
            videoView.setFullscreen(false);
        } else {
            finish();
        }
    }

    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    public void onClick(View view) {
        // Dispatches each registered button by view id; share buttons pass a package name, or
        // "other" for the generic chooser, to shareClicked.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivPlay:
                // Hiding the thumbnail and play overlays reveals the video, and a saved position
                // above 0 is restored before start so playback resumes where onPause left it.
                playButton.setVisibility(View.GONE);
                thumbView.setVisibility(View.GONE);
                if (mSeekPosition > 0) {
                    videoView.seekTo(mSeekPosition);
                }
                videoView.start();
                mediaController.setTitle(videoFile.getName() + "");
                return;
            case R.id.ivShare:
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
            // The direct button and the regular one send to the same target package.
            case R.id.shareWhatsappDirect:
                shareClicked("com.whatsapp");
                return;
            // Also reached by downloadButton, which is registered but hidden and has no case, so
            // its clicks do nothing.
            default:
                return;
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_offline_selected_song);
        // The launching intent must carry a File under the key "data"; a missing extras bundle or
        // a value of another type makes this line throw.
        videoFile = (File) getIntent().getExtras().get("data");
        detailsLayout = (RelativeLayout) findViewById(R.id.relDetails);
        secondLayout = (RelativeLayout) findViewById(R.id.relSecond);
        thumbView = (ImageView) findViewById(R.id.ivThumb);
        playButton = (ImageView) findViewById(R.id.ivPlay);
        downloadButton = (ImageView) findViewById(R.id.ivdownload);
        downloadButton.setVisibility(View.GONE);

        shareWhatsappDirectButton = (ImageView) findViewById(R.id.shareWhatsappDirect);
        shareWhatsappButton = (ImageView) findViewById(R.id.ivShareWhatsapp);
        shareInstaButton = (ImageView) findViewById(R.id.ivShareInsta);
        shareFbButton = (ImageView) findViewById(R.id.ivShareFb);
        shareMessengerButton = (ImageView) findViewById(R.id.ivShareMsnger);
        shareHikeButton = (ImageView) findViewById(R.id.ivShareHike);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleView = (TextView) findViewById(R.id.tvTitle);
        try {
            // The result is only used as a prefix when deriving the name of the file to share; if
            // the call throws, the field keeps its null value.
            fileNamePrefix = Constants.ap3ply34It(Constants.aKey, new String(ApiClient.BASE_U, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The thumbnail is loaded from the local file's own URI.
        Glide.with(this).load(Uri.fromFile(new File(String.valueOf(videoFile.getAbsoluteFile())))).into(thumbView);
        titleView.setText(videoFile.getName());
        playButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareWhatsappDirectButton.setOnClickListener(this);
        shareWhatsappButton.setOnClickListener(this);
        shareInstaButton.setOnClickListener(this);
        shareFbButton.setOnClickListener(this);
        shareMessengerButton.setOnClickListener(this);
        shareHikeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);


        videoLayout = findViewById(R.id.video_layout);
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);

        // Must come after videoLayout and videoView are assigned, since the posted sizer reads
        // both and also sets the video URI.
        setVideoAreaSize();
        videoView.setVideoViewCallback(this);

        videoView.setOnCompletionListener(new CompletionLogger());


    }


    /**
     * Clears the shared share target and the activity reference held by the application object so
     * they do not outlive this screen, and releases the ad.
     */
    protected void onDestroy() {
        VideoStatusApp.getInstance().strShare = "";
        VideoStatusApp.getInstance().selectedSongActivity = null;
        adView.destroy();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        // Only a playing video updates mSeekPosition, so pausing while stopped or not yet started
        // keeps the previous value.
        if (videoView != null && videoView.isPlaying()) {
            mSeekPosition = videoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            videoView.pause();
        }
    }

    /**
     * Player pause callback, told apart from the lifecycle onPause above by its MediaPlayer
     * parameter; it only logs.
     */
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Reads the value written by onSaveInstanceState; a missing key gives 0, which onClick
        // treats as starting from the beginning.
        mSeekPosition = bundle.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The live position is only logged, while the bundle gets mSeekPosition, the value
        // captured in onPause.
        Log.d(TAG, "onSaveInstanceState Position=" + videoView.getCurrentPosition());
        bundle.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    public void onScaleChange(boolean fullscreen) {
        boolean showTitleBar = false;
        // The flag is stored first so onBackPressed sees the new state.
        isFullscreen = fullscreen;
        LayoutParams layoutParams;
        if (fullscreen) {
            layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(layoutParams);
            // Every surrounding control is hidden so the video fills the screen.
            hideControle(View.GONE);
        } else {
            layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            // Returns to the 720:405 height from VideoAreaSizer, which is still 0 if the sizer has
            // not run yet.
            layoutParams.height = cachedHeight;
            videoLayout.setLayoutParams(layoutParams);
            hideControle(View.VISIBLE);
        }
        // The title bar ends up shown exactly when the player is not fullscreen.
        if (!fullscreen) {
            showTitleBar = true;
        }
        switchTitleBar(showTitleBar);
    }

    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    public void shareClicked(String strShare) {
        // The target is parked in the application object for shareFile to read; when
        // Constants.isExist reports the derived file missing, nothing is shared and the target
        // stays stored until onDestroy clears it.
        VideoStatusApp.getInstance().strShare = strShare;
        if (Constants.isExist(this, Constants.getNameOfFile(fileNamePrefix + videoFile.getAbsolutePath()))) {
            shareFile();
        }
    }

    public void shareFile() {
        try {
            // Points videoFile at the copy in the app-named folder of external storage, named by
            // the same derivation used in shareClicked.
            videoFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + Constants.getNameOfFile(fileNamePrefix + videoFile.getAbsolutePath()));

            // This target gets a plain-text message with a store link instead of the video, and
            // any failure to launch it is swallowed.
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
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                // "other" opens the system chooser; any other value is treated as a package name
                // and the video is sent to that app directly.
                if (VideoStatusApp.getInstance().strShare.equals("other")) {
                    startActivity(Intent.createChooser(intent, "Share Via..."));
                } else {
                    intent.setPackage(VideoStatusApp.getInstance().strShare);
                    startActivity(intent);
                }
            }
            // Reached unless the outer catch fires, for instance when no app matches the package
            // and startActivity throws, in which case a toast is shown and the target stays set.
            VideoStatusApp.getInstance().strShare = "";
        } catch (Exception e) {
            Toast.makeText(this, "Unable to share please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Registered in onCreate; it only logs the end of playback and does not reset mSeekPosition.
     */
    class CompletionLogger implements OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            Log.d(TAG, "onCompletion ");
        }
    }

    class VideoAreaSizer implements Runnable {
        public void run() {
            // Keeps a 720:405 aspect ratio from the measured width: a width of 1080 px gives 1080
            // * 405 / 720 = 607.5, truncated to 607.
            cachedHeight = (int) (videoLayout.getWidth() * 405.0f / 720.0f);
            LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
            videoLayoutParams.width = LayoutParams.MATCH_PARENT;
            videoLayoutParams.height = cachedHeight;
            videoLayout.setLayoutParams(videoLayoutParams);
            // Setting the source here, after sizing, means the video loads only once the layout
            // has a width.
            videoView.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
            videoView.requestFocus();
        }
    }
}
