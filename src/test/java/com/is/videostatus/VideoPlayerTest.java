/*
 * Drives the app's two video players under Robolectric, reaching each as a user would: from the
 * video part's popular list, through the ad screen, into SelectedSongActivity, or from the
 * downloads tab into SelectedSongOfflineActivity. Downloads are read back through the shadow of
 * the app's DownloadManager and the id that VideoStatusApp keeps in enqueue. Files placed with
 * savedVideo act as finished downloads. The checks cover playback, fullscreen and back, the seek
 * position across recreation, the download request and the share intents.
 */
package com.is.videostatus;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.is.videostatus.LoadingActivity.LoadingAdsActivity;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.is.videostatus.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video player, its download and its shares, and the offline player, from the start screen,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = LegacyStorageDownloadRequest.class)
public class VideoPlayerTest {

    @Before
    public void setUp() throws Exception {
        setUpApp();
    }

    /**
     * Taps the popular video at this position, and passes the ad, as a user would.
     */
    private static Intent playerOfPopular(int position) {
        final RecyclerView list = (RecyclerView) openVideoPart().findViewById(R.id.recyclerView);
        // The adapter fills after the video part opens, so the tap waits until it holds ten items;
        // clicking earlier could find no row at that position.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        row(list, position).performClick();
        // The tap opens the ad screen, which is started and then idled so it can hand on. The
        // player's Intent comes back unstarted, so each caller builds the player itself.
        startNext(LoadingAdsActivity.class);
        idle();
        return nextStarted();
    }

    private static SelectedSongActivity openPopular(int position) {
        // setup() takes the player through create, start and resume, so its views are ready to be
        // clicked.
        return Robolectric.buildActivity(SelectedSongActivity.class, playerOfPopular(position)).setup().get();
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void playerPlaysAndOpensARelatedVideo() {
        SelectedSongActivity player = openPopular(0);
        assertEquals("Sunset love song", title(player.getWindow().getDecorView()));
        player.findViewById(R.id.ivPlay).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.ivPlay).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ivThumb).getVisibility());
        assertTrue(((UniversalVideoView) player.findViewById(R.id.videoView)).isPlaying());

        RecyclerView related = (RecyclerView) player.findViewById(R.id.relatedRecyclerView);
        assertEquals(10, related.getAdapter().getItemCount());
        // Row 2 of the related list goes through the same ad screen, and the new player must show
        // that row's title.
        row(related, 2).performClick();
        SelectedSongActivity next = startThroughAd(LoadingAdsActivity.class, SelectedSongActivity.class);
        assertEquals("First date memories", title(next.getWindow().getDecorView()));
    }

    @Test
    public void fullscreenHidesTheControlsAndBackLeavesIt() {
        SelectedSongActivity player = openPopular(0);
        ViewGroup controller = (ViewGroup) player.findViewById(R.id.media_controller);
        // Every Button child is clicked. In the controller of this document the only Button is the
        // fullscreen switch, so the loop turns fullscreen on once.
        for (int i = 0; i < controller.getChildCount(); i++) {
            if (controller.getChildAt(i) instanceof Button) {
                controller.getChildAt(i).performClick();
            }
        }
        assertEquals(View.GONE, player.findViewById(R.id.relDetails).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.relSecond).getVisibility());

        // Back is handled in two steps: the first only leaves fullscreen and brings the details
        // back, and only the second finishes the activity.
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.relDetails).getVisibility());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerResumesFromTheSavedPosition() {
        // Built through an ActivityController rather than openPopular, so the same activity can be
        // paused and recreated.
        ActivityController<SelectedSongActivity> controller = Robolectric.buildActivity(SelectedSongActivity.class, playerOfPopular(0)).setup();
        controller.get().findViewById(R.id.ivPlay).performClick();
        ((UniversalVideoView) controller.get().findViewById(R.id.videoView)).seekTo(4000);
        // After the seek to 4000 ms the activity is paused and recreated. Tapping play on the new
        // instance must resume at exactly 4000, so the position has to survive the old instance's
        // teardown.
        controller.pause();
        controller.recreate();

        controller.get().findViewById(R.id.ivPlay).performClick();
        assertEquals(4000, ((UniversalVideoView) controller.get().findViewById(R.id.videoView)).getCurrentPosition());
    }

    @Test
    public void downloadAsksForTheVideoInTheAppFolder() {
        SelectedSongActivity player = openPopular(0);
        player.findViewById(R.id.ivdownload).performClick();

        // One click must enqueue exactly one request; its id is then read from
        // VideoStatusApp.enqueue to fetch that request from the shadow.
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(VideoStatusApp.getInstance().enqueue));
        assertEquals(Uri.parse("http://127.0.0.1:18089/media/video01.mp4"), request.getUri());
        // Only the end of the destination path is checked, so the folder and file names must match
        // while the storage root may vary.
        assertTrue(request.getDestination().getPath().endsWith("/Video Status/video01.mp4"));
        assertEquals("Sunset love song", request.getTitle().toString());
    }

    @Test
    public void aSavedVideoIsNotDownloadedAgain() throws Exception {
        SelectedSongActivity player = openPopular(0);
        // The file is saved after the player has opened, so the check for an existing file has to
        // happen at the click, not at start-up.
        savedVideo("video01.mp4");
        player.findViewById(R.id.ivdownload).performClick();
        assertEquals("The File Is Already Downloaded...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void aSavedVideoIsSharedToTheChosenApp() throws Exception {
        SelectedSongActivity player = openPopular(0);
        File saved = savedVideo("video01.mp4");

        // With the file present, each share goes out at once. WhatsApp and the chooser's inner
        // intent carry the saved file as their stream, while the Facebook share is plain text.
        player.findViewById(R.id.ivShareWhatsapp).performClick();
        Intent whatsapp = nextStarted();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("video/*", whatsapp.getType());
        assertEquals(Uri.fromFile(saved), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.ivShareFb).performClick();
        Intent facebook = nextStarted();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("text/plain", facebook.getType());

        player.findViewById(R.id.ivShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent other = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), other.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("", VideoStatusApp.getInstance().strShare);
    }

    @Test
    public void aShareBeforeTheDownloadGoesOutWhenTheDownloadCompletes() throws Exception {
        SelectedSongActivity player = openPopular(0);
        player.findViewById(R.id.ivShareWhatsapp).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(1, downloads().getRequestCount());

        long id = VideoStatusApp.getInstance().enqueue;
        // The file is written before the completion broadcast, as a finished download would leave
        // it, so the share that follows can find it.
        File saved = savedVideo("video01.mp4");
        // The request is marked successful so that a status query for this id reports success when
        // the broadcast is handled.
        shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();

        Intent share = nextStarted();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aCompletionOfNoDownloadOfThisProcessLeavesTheAppRunning() {
        StartActivity start = startApp();
        // No download was enqueued in this test, so id 7 belongs to no request; the completion
        // must neither finish the start screen nor start any activity.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        idle();
        assertFalse(start.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void offlinePlayerPlaysAndSharesTheSavedFile() throws Exception {
        // Saved before the video part opens, so the downloads tab lists exactly this one file.
        File saved = savedVideo("video02.mp4");
        MainActivity main = openVideoPart();
        main.findViewById(R.id.llDownloads).performClick();
        final RecyclerView list = (RecyclerView) downloadsTab(main).findViewById(R.id.recyclerView);
        // The adapter may not be set yet when the tab appears, so the wait checks for null before
        // counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        SelectedSongOfflineActivity player = startNext(SelectedSongOfflineActivity.class);

        assertEquals("video02.mp4", title(player.getWindow().getDecorView()));
        assertEquals(View.GONE, player.findViewById(R.id.ivdownload).getVisibility());
        player.findViewById(R.id.ivPlay).performClick();
        assertTrue(((UniversalVideoView) player.findViewById(R.id.videoView)).isPlaying());

        player.findViewById(R.id.shareWhatsappDirect).performClick();
        Intent whatsapp = nextStarted();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(Uri.fromFile(saved), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
