/*
 * Drives the DP part in Robolectric, starting from its start-screen entry and passing through the
 * ad screens. The tests cover search filtering, category paging, sharing, wallpaper, the WhatsApp
 * profile picture, saving, and failed or late answers. Answers arrive on OkHttp threads, so the
 * tests poll with waitFor instead of only idling the main looper. Some tests swap the app's
 * Retrofit client first, to get error statuses, empty lists or held requests. Images are written
 * straight into Fresco's disk cache, so share and save steps find them without a download.
 */
package com.is.videostatus;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.is.videostatus.dpgif.activity.DP_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.is.videostatus.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The DP images part, from the start screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DpPartTest {

    /**
     * The tests take this as the first row's image of the first category, and compare shared or
     * saved bytes against it.
     */
    private static final String RED = "http://127.0.0.1:18089/media/red.png";

    @Before
    public void setUp() throws Exception {
        // Resets the cached categories and the Retrofit client, so nothing left by an earlier test
        // carries over.
        setUpApp();
    }

    /**
     * The cast assumes the latest dialog is a SweetAlertDialog, which holds for every dialog these
     * tests tap.
     */
    private static SweetAlertDialog latestDialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchFiltersTheGridAndBackRestoresIt() {
        DP_MainActivity dp = openPicturePart(R.id.btnDp, DP_MainActivity.class);
        RecyclerView grid = (RecyclerView) dp.findViewById(R.id.recyclerGif);
        // The server's DP category list has three entries.
        assertEquals(3, grid.getAdapter().getItemCount());

        dp.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.VISIBLE, dp.searchLay.getVisibility());
        ((EditText) dp.findViewById(R.id.searchText)).setText("SPO");
        // Filtering happens as the text changes and ignores case, so "SPO" keeps only Sports.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Sports", ((TextView) row(grid, 0).findViewById(R.id.catTitle)).getText().toString());

        // Closing search hides its bar and brings back all three categories.
        dp.backImage.performClick();
        assertEquals(View.GONE, dp.searchLay.getVisibility());
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchAndDrawerWorkWhenTheDrawerAnswersLast() {
        DP_MainActivity dp = openPicturePart(R.id.btnDp, DP_MainActivity.class);
        Fragment drawer = dp.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Detaching and reattaching the drawer fragment makes it load its list again, so its
        // answer comes after the grid's.
        dp.getSupportFragmentManager().beginTransaction().detach(drawer).attach(drawer).commitNow();
        final RecyclerView drawerList = (RecyclerView) dp.findViewById(R.id.drawerList);
        waitFor(() -> drawerList.getAdapter() != null);

        dp.findViewById(R.id.ivSearch).performClick();
        ((EditText) dp.findViewById(R.id.searchText)).setText("Sports");
        assertEquals(1, ((RecyclerView) dp.findViewById(R.id.recyclerGif)).getAdapter().getItemCount());

        // The drawer reacts to touches rather than clicks; row 1 is the category with id 12.
        touch(drawerList, 1);
        idle();
        // The body fragment receives the tapped category's id as an int argument.
        assertEquals(12, dp.getSupportFragmentManager().findFragmentById(R.id.container_body).getArguments().getInt("cat_id"));
        final RecyclerView images = (RecyclerView) dp.findViewById(R.id.recyclerGif);
        waitFor(() -> images.getAdapter().getItemCount() == 3);
    }

    @Test
    public void searchWorksAfterTheScreenTurns() {
        // Set up without waiting, so the controller can recreate the screen, as a rotation would,
        // once the first loading dialog is gone.
        ActivityController<DP_MainActivity> controller = pictureScreen(R.id.btnDp, DP_MainActivity.class).setup();
        waitFor(() -> noDialogShowing());
        DP_MainActivity dp = controller.recreate().get();
        final RecyclerView grid = (RecyclerView) dp.findViewById(R.id.recyclerGif);
        // The recreated instance loads its own grid, and search is then checked on it.
        waitFor(() -> grid.getAdapter() != null && noDialogShowing());

        dp.findViewById(R.id.ivSearch).performClick();
        ((EditText) dp.findViewById(R.id.searchText)).setText("SPO");
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchFiltersOnceAfterComingBackFromACategory() {
        DP_MainActivity dp = openPicturePart(R.id.btnDp, DP_MainActivity.class);
        // Kept so the grid's first adapter can be told apart from the one set after coming back.
        final RecyclerView.Adapter<?> first = ((RecyclerView) dp.findViewById(R.id.recyclerGif)).getAdapter();
        openFirstCategory(dp);
        dp.onBackPressed();
        final RecyclerView grid = (RecyclerView) dp.findViewById(R.id.recyclerGif);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter() != first);

        // A one-element array lets the anonymous observer count onChanged calls.
        final int[] changes = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        dp.findViewById(R.id.ivSearch).performClick();
        ((EditText) dp.findViewById(R.id.searchText)).setText("SPO");
        assertEquals(1, grid.getAdapter().getItemCount());
        // One text change must give exactly one change notice, even after the grid was rebuilt on
        // return.
        assertEquals(1, changes[0]);
    }

    @Test
    public void imageListPagesThroughTheCategory() {
        // openFirstCategory has already waited for the first page of ten images.
        RecyclerView images = openFirstCategory(openPicturePart(R.id.btnDp, DP_MainActivity.class));
        scrollToEnd(images);
        // The delayed second page adds two images, making twelve.
        waitFor(() -> images.getAdapter().getItemCount() == 12);
        scrollToEnd(images);
        // A third request finds nothing, and the toast text is matched exactly.
        waitFor(() -> "No more Data Avilable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, images.getAdapter().getItemCount());
    }

    @Test
    public void sharesGoOnlyToInstalledAppsOnceTheImageIsLoaded() throws Exception {
        RecyclerView images = openFirstCategory(openPicturePart(R.id.btnDp, DP_MainActivity.class));
        View first = row(images, 0);

        // Before the image is cached, tapping share shows a waiting message instead of starting
        // anything.
        first.findViewById(R.id.ivOther).performClick();
        idle();
        assertTrue(shownTexts(first.getRootView()).contains("Image is loading. Please Wait..."));

        // Puts the image's bytes into the disk cache, as showing it would.
        byte[] red = cached(RED);
        first.findViewById(R.id.ivWatsapp).performClick();
        // With the image ready but WhatsApp absent, the tap only shows a toast.
        assertEquals("WhatsApp is not Installed", ShadowToast.getTextOfLatestToast());

        install("com.whatsapp");
        first.findViewById(R.id.ivWatsapp).performClick();
        Intent share = nextStarted();
        assertEquals("com.whatsapp", share.getPackage());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a file holding exactly the cached bytes.
        assertArrayEquals(red, Files.readAllBytes(new File(stream.getPath()).toPath()));

        first.findViewById(R.id.ivOther).performClick();
        // The other-apps button goes through a chooser rather than a fixed package.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void setAsWallpaperAfterConfirming() throws Exception {
        RecyclerView images = openFirstCategory(openPicturePart(R.id.btnDp, DP_MainActivity.class));
        cached(RED);
        row(images, 0).findViewById(R.id.ivSetProfilePic).performClick();
        // The first dialog offers the targets; choosing wallpaper leads to a confirm dialog,
        // tapped next.
        latestDialog().findViewById(R.id.setWallpaper).performClick();
        latestDialog().findViewById(R.id.confirm_button).performClick();
        // The recording shadow's wallpaper field must be set once confirming has run.
        assertNotNull(RecordingWallpaperManager.wallpaper);
    }

    @Test
    public void setAsWhatsAppDpHandsTheImageToWhatsApp() throws Exception {
        RecyclerView images = openFirstCategory(openPicturePart(R.id.btnDp, DP_MainActivity.class));
        cached(RED);
        install("com.whatsapp");
        row(images, 0).findViewById(R.id.ivSetProfilePic).performClick();
        latestDialog().findViewById(R.id.whatsappProfilePic).performClick();
        latestDialog().findViewById(R.id.confirm_button).performClick();

        Intent attach = nextStarted();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("com.whatsapp", attach.getPackage());
        // WhatsApp gets an attach-data intent typed as JPEG.
        assertEquals("image/jpeg", attach.getType());
    }

    @Test
    public void downloadAsksForStorageThenSavesTheImage() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DP_MainActivity dp = openPicturePart(R.id.btnDp, DP_MainActivity.class);
        // Denied again after opening, because startApp grants storage permission on the way in.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = openFirstCategory(dp);
        byte[] red = cached(RED);
        row(images, 0).findViewById(R.id.ivDownload).performClick();
        // Without the permission, the tap asks for it instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(dp).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(images, 0).findViewById(R.id.ivDownload).performClick();
        // Once permission is granted, saving still waits for a confirm tap.
        latestDialog().findViewById(R.id.confirm_button).performClick();

        // The DP part saves into this folder, and exactly one .jpg with the cached bytes is
        // expected.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DP N GIF Status").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertArrayEquals(red, Files.readAllBytes(saved[0].toPath()));
        // The saved path is handed to the media scanner.
        assertEquals(saved[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
    }

    @Test
    public void errorStatusForTheCategoriesLeavesAWorkingScreen() throws Exception {
        ActivityController<DP_MainActivity> screen = pictureScreen(R.id.btnDp, DP_MainActivity.class);
        // The client is swapped after the ad screens but before setup, so only the DP screen's own
        // requests get error statuses.
        serverAnswersErrors();
        DP_MainActivity dp = screen.setup().get();
        // The loading dialog must close despite the error status.
        waitFor(() -> noDialogShowing());

        dp.findViewById(R.id.ivSearch).performClick();
        dp.backImage.performClick();
        assertEquals(View.GONE, dp.searchLay.getVisibility());
        // Search must still open and close, restoring the toolbar.
        assertEquals(View.VISIBLE, dp.mToolbar.getVisibility());
    }

    @Test
    public void errorStatusForTheImagesClosesTheLoadingDialog() throws Exception {
        DP_MainActivity dp = openPicturePart(R.id.btnDp, DP_MainActivity.class);
        // The categories are already loaded, so only the tapped category's images fail.
        serverAnswersErrors();
        row((RecyclerView) dp.findViewById(R.id.recyclerGif), 0).performClick();
        waitFor(() -> !latestDialog().isShowing());
        // The image list stays empty.
        assertEquals(0, ((RecyclerView) dp.findViewById(R.id.recyclerGif)).getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheCategoriesArriveAndComingBack() throws Exception {
        ActivityController<DP_MainActivity> screen = pictureScreen(R.id.btnDp, DP_MainActivity.class);
        // Holds every request until runAll, so the answers come after the screen is destroyed.
        PausedExecutorService network = new PausedExecutorService();
        requestsRunBy(network);
        screen.setup().pause().stop().destroy();
        network.runAll();
        // The answers for the destroyed screen are delivered and handled before going on.
        waitForAnswers();
        // Restores the default client; the part must then open again from the start screen.
        serverReachable();
        openPicturePart(R.id.btnDp, DP_MainActivity.class);
    }
}
