/*
 * Drives the GIF part of the app through its screens: each test opens GIF_MainActivity from the
 * start screen, then taps, scrolls or searches and checks the resulting lists, started intents,
 * saved files and dialogs. The private helpers searchCats, confirm and savedGifs bundle steps that
 * several tests repeat. The AppTestSupport statics they call carry the shared app and server
 * state, which setUp resets before each test. Several tests switch the server between error
 * answers, reachable and paused requests partway through. The order of those switches decides
 * which load each later assertion sees.
 */
package com.is.videostatus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.NativeExpressAdView;
import com.is.videostatus.dpgif.activity.GIF_MainActivity;
import com.is.videostatus.dpgif.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.is.videostatus.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GIF part and its search, from the start screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GifPartTest {

    /**
     * Address of the one GIF the tests compare against; cached(RED) yields its bytes, and the
     * shared and saved files must match them byte for byte.
     */
    private static final String RED = "http://127.0.0.1:18089/media/red.gif";

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each case starts from the same app state rather than whatever
        // an earlier test left behind.
        setUpApp();
    }

    /**
     * Opens the GIF part, taps its search button, takes the SearchActivity that tap started and
     * submits the query cat. It returns right after the search tap, so callers wait on the results
     * list themselves.
     */
    private static SearchActivity searchCats() {
        openPicturePart(R.id.btnGif, GIF_MainActivity.class).findViewById(R.id.btnsearch).performClick();
        SearchActivity search = startNext(SearchActivity.class);
        ((EditText) search.findViewById(R.id.searchText)).setText("cat");
        search.findViewById(R.id.ivSearch).performClick();
        return search;
    }

    /**
     * Presses the confirm button of the most recently shown dialog; the download tests call it
     * after each download tap, before looking for the saved file.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    /**
     * Lists the files under the DP N GIF Status folder of external storage, sorted so index order
     * follows file name order; the download test relies on that order to read the later save as
     * saved[1]. If the folder does not exist, listFiles gives null and Arrays.sort throws, so a
     * test fails here when nothing was saved.
     */
    private static File[] savedGifs() {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DP N GIF Status").listFiles();
        Arrays.sort(saved);
        return saved;
    }

    @Test
    public void gridOpensTheSearchAndTheDrawerOpensACategory() {
        // The part's grid is expected to show 3 entries on its first load.
        GIF_MainActivity gif = openPicturePart(R.id.btnGif, GIF_MainActivity.class);
        assertEquals(3, ((RecyclerView) gif.findViewById(R.id.recyclerGif)).getAdapter().getItemCount());
        gif.findViewById(R.id.btnsearch).performClick();
        // Only the started intent is checked; the SearchActivity itself is not created in this
        // test.
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Touching drawer entry 1 must place a fragment in container_body whose arguments carry
        // cat_id 22. The recyclerGif list is looked up again afterwards rather than reusing the
        // reference taken before the drawer tap.
        touch((RecyclerView) gif.findViewById(R.id.drawerList), 1);
        idle();
        assertEquals(22, gif.getSupportFragmentManager().findFragmentById(R.id.container_body).getArguments().getInt("cat_id"));
        final RecyclerView gifs = (RecyclerView) gif.findViewById(R.id.recyclerGif);
        waitFor(() -> gifs.getAdapter().getItemCount() == 3);
    }

    @Test
    public void gifListPagesThroughTheCategory() {
        // The first scroll to the end must grow the category list from its first page to 12. A
        // second scroll must only bring the No more Data Avilable toast, with the count staying at
        // 12.
        RecyclerView gifs = openFirstCategory(openPicturePart(R.id.btnGif, GIF_MainActivity.class));
        scrollToEnd(gifs);
        waitFor(() -> gifs.getAdapter().getItemCount() == 12);
        scrollToEnd(gifs);
        waitFor(() -> "No more Data Avilable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, gifs.getAdapter().getItemCount());
    }

    @Test
    public void gifListSharesAndSavesEachDownloadApart() throws Exception {
        RecyclerView gifs = openFirstCategory(openPicturePart(R.id.btnGif, GIF_MainActivity.class));
        // The expected bytes are fetched before any tap, so both the shared file and the saved
        // files are checked against the same source.
        byte[] red = cached(RED);
        // Makes com.whatsapp appear installed, so the WhatsApp icon leads to a share intent aimed
        // at that package with type image/gif.
        install("com.whatsapp");
        View first = row(gifs, 0);
        first.findViewById(R.id.ivWatsapp).performClick();
        Intent share = nextStarted();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/gif", share.getType());
        // The EXTRA_STREAM URI must point at a local file holding exactly the GIF's bytes.
        assertArrayEquals(red, Files.readAllBytes(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath()));

        first.findViewById(R.id.ivDownload).performClick();
        confirm();
        // Keeps the two saves more than a second apart; after this pause the test expects both
        // downloads to be kept as two separate files.
        Thread.sleep(1100);
        first.findViewById(R.id.ivDownload).performClick();
        confirm();
        File[] saved = savedGifs();
        assertEquals(2, saved.length);
        // After sorting, saved[1] is the file that comes later by name; it must end in .gif and
        // hold the same bytes as the source.
        assertTrue(saved[1].getName().endsWith(".gif"));
        assertArrayEquals(red, Files.readAllBytes(saved[1].toPath()));
    }

    @Test
    public void searchShowsAnAdAmongResultsAndPagesAtTheEnd() {
        SearchActivity search = searchCats();
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerGif);
        // Waiting for at least 11 rows guarantees that position 8 exists for the ad check below.
        waitFor(() -> results.getAdapter().getItemCount() >= 11);
        // Row 8 of the results is expected to be a group whose first child is a
        // NativeExpressAdView, that is, an ad row placed among the GIFs.
        ViewGroup adRow = (ViewGroup) row(results, 8);
        assertTrue(adRow.getChildAt(0) instanceof NativeExpressAdView);

        // Bringing the last row into view must load the next page, taking the results to 13.
        // Showing row 12 and idling for a second afterwards must add nothing.
        row(results, results.getAdapter().getItemCount() - 1);
        waitFor(() -> results.getAdapter().getItemCount() == 13);
        row(results, 12);
        idleFor(1000);
        assertEquals(13, results.getAdapter().getItemCount());
    }

    @Test
    public void searchResultAsksForStorageThenSavesAsGif() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchActivity search = searchCats();
        // Storage is denied again after the search opens, so the first download tap below still
        // runs without the permission.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerGif);
        waitFor(() -> results.getAdapter().getItemCount() >= 11);
        byte[] red = cached(RED);
        row(results, 0).findViewById(R.id.ivDownload).performClick();
        // Without the permission, the tap must request WRITE_EXTERNAL_STORAGE from the search
        // screen instead of saving anything.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same tap plus the dialog confirm saves the GIF;
        // saved[0], the first file by name, must be a .gif with the source bytes.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(results, 0).findViewById(R.id.ivDownload).performClick();
        confirm();
        File[] saved = savedGifs();
        assertTrue(saved[0].getName().endsWith(".gif"));
        assertArrayEquals(red, Files.readAllBytes(saved[0].toPath()));

        // The row's other-share icon must open the system chooser.
        row(results, 0).findViewById(R.id.ivOther).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void gridAndDrawerCloseTheirDialogsOnAnErrorStatus() throws Exception {
        // pictureScreen gives a controller whose activity is not yet set up, so the error answers
        // are in place before its first loads begin.
        ActivityController<GIF_MainActivity> gif = pictureScreen(R.id.btnGif, GIF_MainActivity.class);
        serverAnswersErrors();
        gif.setup();
        // Once the error statuses arrive, the loading dialogs of both the grid and the drawer must
        // be closed.
        waitFor(() -> noDialogShowing());
    }

    @Test
    public void turningTheGifPartWhileItLoadsClosesItsDialogs() throws Exception {
        ActivityController<GIF_MainActivity> gif = pictureScreen(R.id.btnGif, GIF_MainActivity.class);
        // Requests go to a paused executor, so the loads started by setup stay pending and their
        // loading dialogs stay open.
        requestsRunBy(new PausedExecutorService());
        int before = ShadowDialog.getShownDialogs().size();
        gif.setup();
        // Only the dialogs shown by this setup are kept, counted from the size of the shown-dialog
        // list before it; exactly 2 are expected.
        List<Dialog> loading = new ArrayList<>(ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size()));
        assertEquals(2, loading.size());
        // The server is made reachable before recreate, so the new activity's loads can finish.
        // The dialogs of the old instance must already be closed by its teardown.
        serverReachable();
        gif.recreate();
        for (Dialog dialog : loading) {
            assertFalse(dialog.isShowing());
        }
        // The grid is read from the recreated instance; the test waits until its adapter is set
        // and no dialog remains showing.
        final RecyclerView grid = (RecyclerView) gif.get().findViewById(R.id.recyclerGif);
        waitFor(() -> grid.getAdapter() != null && noDialogShowing());
    }

    @Test
    public void gifListClosesItsDialogAndPagesOnAfterErrorStatuses() throws Exception {
        GIF_MainActivity gif = openPicturePart(R.id.btnGif, GIF_MainActivity.class);
        serverAnswersErrors();
        // An error answer to a grid tap must close the dialog that tap showed.
        row((RecyclerView) gif.findViewById(R.id.recyclerGif), 0).performClick();
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        serverReachable();
        // With the server back, drawer entry 0 loads a first page of 10 GIFs.
        touch((RecyclerView) gif.findViewById(R.id.drawerList), 0);
        idle();
        final RecyclerView gifs = (RecyclerView) gif.findViewById(R.id.recyclerGif);
        waitFor(() -> gifs.getAdapter().getItemCount() == 10);
        // A page request that meets an error must not stop paging. After returning to row 0 and
        // scrolling to the end with the server reachable, the list must reach 12.
        serverAnswersErrors();
        scrollToEnd(gifs);
        waitForAnswers();
        serverReachable();
        row(gifs, 0);
        scrollToEnd(gifs);
        waitFor(() -> gifs.getAdapter().getItemCount() == 12);
    }
}
