/*
 * Exercises the video part reached from the start screen: its tabbed pager and header, the options
 * popup, the popular list's paging and refresh, the category grid and category list, the downloads
 * tab, and the player each list opens. The lists are checked page by page: 10 items first, 12
 * after one scroll to the end, and then only a No more Data Avilable toast. Several tests switch
 * the server between errors, unreachable, emptied and reachable partway through, or hold requests
 * on a paused executor, so the order of those switches decides which load fails. Some checks read
 * app-wide state, such as VideoStatusApp's lists and Constants.catgory_data, alongside the views.
 */
package com.is.videostatus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.is.videostatus.LoadingActivity.LoadingAdsActivity;
import com.is.videostatus.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.is.videostatus.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video part's tabs and lists, from the start screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VideoListsTest {

    @Before
    public void setUp() throws Exception {
        // Resets the shared app and server state before each test.
        setUpApp();
    }

    /**
     * Takes the popular list and waits for its first page of 10; every popular-list test starts
     * from that count.
     */
    private static RecyclerView loadedPopularList(MainActivity main) {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

    @Test
    public void tabsSwitchPagesAndTitles() {
        MainActivity main = openVideoPart();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        TextView title = (TextView) main.findViewById(R.id.tvTitle);
        assertEquals("Popular Videos", title.getText().toString());

        // The category tab moves the pager to page 1 and retitles the header. It colours its own
        // tab colorPrimary while the Popular tab turns color_2f3a9c.
        main.findViewById(R.id.llVideoCategory).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Category Videos", title.getText().toString());
        int selected = main.getResources().getColor(R.color.colorPrimary);
        assertEquals(selected, ((ColorDrawable) main.findViewById(R.id.llVideoCategory).getBackground()).getColor());
        assertEquals(main.getResources().getColor(R.color.color_2f3a9c), ((ColorDrawable) main.findViewById(R.id.llPopular).getBackground()).getColor());

        // The downloads tab is pager page 2.
        main.findViewById(R.id.llDownloads).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Downloaded Videos", title.getText().toString());

        // llLatest, not llPopular, is the control that returns to page 0 and the Popular Videos
        // title.
        main.findViewById(R.id.llLatest).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Popular Videos", title.getText().toString());
    }

    @Test
    public void optionsPopupSharesTheAppAndOpensItsLinks() {
        MainActivity main = openVideoPart();
        // The popup is opened again for each option, and the option views are looked up in the
        // decor view; opened[i] lines up with options[i].
        int[] options = {R.id.tvShareApp, R.id.tvPrivacyPolicy, R.id.tvrateus, R.id.tvMoreApps};
        Intent[] opened = new Intent[options.length];
        for (int i = 0; i < options.length; i++) {
            main.findViewById(R.id.ivOption).performClick();
            main.getWindow().getDecorView().findViewById(options[i]).performClick();
            opened[i] = nextStarted();
        }
        assertEquals(Intent.ACTION_SEND, opened[0].getAction());
        // Share sends a text holding the https store link, while rate us opens the same store page
        // over http. Privacy policy and more apps open the links held in string resources.
        assertTrue(opened[0].getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.is.videostatus"));
        assertEquals(Uri.parse(main.getString(R.string.privecy_policy)), opened[1].getData());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.is.videostatus"), opened[2].getData());
        assertEquals(Uri.parse(main.getString(R.string.moreapp_account)), opened[3].getData());
    }

    @Test
    public void popularListPagesToItsEnd() {
        RecyclerView list = loadedPopularList(openVideoPart());
        // The first row of the first page is Sunset love song.
        assertEquals("Sunset love song", title(row(list, 0)));

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Festival of lights", title(row(list, 11)));
        // The list and VideoStatusApp.videoList must both hold 12 after the second page, so the
        // app-wide list grows with the adapter.
        assertEquals(12, VideoStatusApp.getInstance().videoList.size());

        scrollToEnd(list);
        waitFor(() -> "No more Data Avilable".equals(ShadowToast.getTextOfLatestToast()));
        // A scroll past the last page leaves the count unchanged.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void refreshReloadsThePlayersListInStep() throws Exception {
        MainActivity main = openVideoPart();
        RecyclerView list = loadedPopularList(main);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swiperefresh);
        // A refresh after paging to 12 must drop back to the first page of 10, both in the list
        // and in the app's videoList, and the spinner must stop.
        pullToRefresh(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        assertEquals(10, VideoStatusApp.getInstance().videoList.size());
    }

    @Test
    public void popularListOutlivesAnErrorAndAFailedPageAndEmptiesWhenARefreshFindsNothing() throws Exception {
        MainActivity main = openVideoPart();
        RecyclerView list = loadedPopularList(main);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swiperefresh);
        // An error answer to a refresh keeps the 10 rows already shown.
        serverAnswersErrors();
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());

        // A page that fails while the server is unreachable must not stop paging. After returning
        // to row 0 and scrolling to the end with the server reachable, the list must reach 12.
        serverUnreachable();
        scrollToEnd(list);
        waitForAnswers();
        serverReachable();
        row(list, 0);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Festival of lights", title(row(list, 11)));

        // When a refresh finds the lists empty, the list must show no rows and tvNodata must
        // become visible. The small scroll and idle let the list lay out again after the change.
        serverListsEmptied();
        row(list, 0);
        pullToRefresh(refresh);
        waitFor(() -> !refresh.isRefreshing());
        list.scrollBy(0, 200);
        idle();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNodata).getVisibility());
    }

    @Test
    public void theLastPopularPageAnsweredAfterTheUserLeftLeavesTheAppRunning() throws Exception {
        startApp().findViewById(R.id.btnVideo).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        RecyclerView list = loadedPopularList(main.get());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The last page request is held on a paused executor while the activity is paused, stopped
        // and destroyed, and runs only afterwards. The test passes as long as that late answer
        // raises nothing.
        PausedExecutorService network = new PausedExecutorService();
        requestsRunBy(network);
        scrollToEnd(list);
        main.pause().stop().destroy();
        network.runAll();
        waitForAnswers();
    }

    @Test
    public void popularTapOpensThePlayerThroughTheAd() {
        RecyclerView list = loadedPopularList(openVideoPart());
        // Row 3 must open SelectedSongActivity through the ad screen, with position 3 and the
        // title You are my sunshine.
        row(list, 3).performClick();
        SelectedSongActivity player = startThroughAd(LoadingAdsActivity.class, SelectedSongActivity.class);
        assertEquals(3, player.getIntent().getIntExtra("position", -1));
        assertEquals("You are my sunshine", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void popularTapOnASavedVideoOpensTheOfflinePlayer() throws Exception {
        // With video04.mp4 already saved, tapping row 3 opens SelectedSongOfflineActivity
        // directly, without the ad screen, with that file as the data extra.
        File saved = savedVideo("video04.mp4");
        RecyclerView list = loadedPopularList(openVideoPart());
        row(list, 3).performClick();
        Intent intent = nextStarted();
        assertEquals(SelectedSongOfflineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), ((File) intent.getSerializableExtra("data")).getAbsolutePath());
    }

    @Test
    public void refusedStorageClosesTheVideoPart() {
        StartActivity start = startApp();
        // Storage is denied before the video part opens; a PERMISSION_DENIED result for request
        // code 1 must finish the activity.
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start.findViewById(R.id.btnVideo).performClick();
        MainActivity main = startNext(MainActivity.class);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutNetworkNothingIsAskedAndRefreshStops() throws Exception {
        // With no active network, the list must stay at 0 rows with tvNodata hidden, and a pull to
        // refresh must leave the spinner off at once.
        shadowOf((ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = openVideoPart();
        idleFor(1000);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.tvNodata).getVisibility());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swiperefresh);
        pullToRefresh(refresh);
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Opens the category tab, waits for its grid of 3 and taps the first cell, which leads through
     * LoadingAdsActivity to CategoryVideoListActivity.
     */
    private static CategoryVideoListActivity openLoveCategory() {
        MainActivity main = openVideoPart();
        main.findViewById(R.id.llVideoCategory).performClick();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.cat_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        row(grid, 0).performClick();
        return startThroughAd(LoadingAdsActivity.class, CategoryVideoListActivity.class);
    }

    @Test
    public void categoryGridOpensTheCategoryThroughTheAd() {
        CategoryVideoListActivity category = openLoveCategory();
        // The grid load also fills Constants.catgory_data with the 3 categories; the first
        // category is Love, passed on as the string cat_id 1.
        assertEquals(3, Constants.catgory_data.size());
        assertEquals("1", category.getIntent().getStringExtra("cat_id"));
        assertEquals("Love", ((TextView) category.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void categoryGridLoadFailureOrErrorClosesTheLoadingDialog() throws Exception {
        // Both an unreachable server and an error answer must close the grid's loading dialog.
        // After the error, the grid has no adapter and Constants.catgory_data is null.
        serverUnreachable();
        openVideoPart();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        serverAnswersErrors();
        MainActivity main = openVideoPart();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) main.findViewById(R.id.cat_list)).getAdapter());
        assertNull(Constants.catgory_data);
    }

    @Test
    public void loadsThatEndAfterTheUserLeftLeaveTheAppRunning() throws Exception {
        // AsyncTasks and network requests share one paused executor, so nothing runs until the
        // activity is destroyed. Running everything afterwards must not crash the app.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        requestsRunBy(background);
        startApp().findViewById(R.id.btnVideo).performClick();
        Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().pause().stop().destroy();
        background.runAll();
        waitForAnswers();
    }

    @Test
    public void categoryListPagesRefreshesAndOpensThePlayer() throws Exception {
        CategoryVideoListActivity category = openLoveCategory();
        final RecyclerView list = (RecyclerView) category.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // VideoStatusApp.videoListCategories must grow to 12 along with the category list.
        assertEquals(12, VideoStatusApp.getInstance().videoListCategories.size());
        scrollToEnd(list);
        waitFor(() -> "No more Data Avilable".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        // The list returns to row 0 before the refresh, which drops it back to the first page of
        // 10. Row 9, the last row of that page, opens the player with isFromCat set and the title
        // Coffee for two.
        row(list, 0);
        pullToRefresh((SwipeRefreshLayout) category.findViewById(R.id.swiperefresh));
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        row(list, 9).performClick();
        SelectedSongActivity player = startNext(SelectedSongActivity.class);
        assertTrue(player.getIntent().getBooleanExtra("isFromCat", false));
        assertEquals("Coffee for two", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());

        // The back icon must finish the category screen.
        category.findViewById(R.id.ivBack).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void categoryListGoesOnPagingAfterAnError() throws Exception {
        CategoryVideoListActivity category = openLoveCategory();
        final RecyclerView list = (RecyclerView) category.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // After an error page, lineProgress must be gone. A later scroll to the end with the
        // server reachable must still load up to 12.
        View progress = category.findViewById(R.id.lineProgress);
        serverAnswersErrors();
        scrollToEnd(list);
        waitFor(() -> progress.getVisibility() == View.GONE);
        serverReachable();
        row(list, 0);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void downloadsTabListsSavedVideosAndOpensThem() throws Exception {
        MainActivity main = openVideoPart();
        // The downloads tab shows tvNodata while nothing is saved. After video02.mp4 is saved, a
        // pull to refresh must list that single file and hide tvNodata.
        View tab = downloadsTab(main);
        waitFor(() -> tab.findViewById(R.id.tvNodata).getVisibility() == View.VISIBLE);

        File saved = savedVideo("video02.mp4");
        pullToRefresh((SwipeRefreshLayout) tab.findViewById(R.id.swiperefresh));
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, tab.findViewById(R.id.tvNodata).getVisibility());

        main.findViewById(R.id.llDownloads).performClick();
        View row = row(list, 0);
        assertEquals("video02.mp4", title(row));
        // The saved row is titled with its file name, and tapping it opens the offline player with
        // that same File.
        row.performClick();
        SelectedSongOfflineActivity player = startNext(SelectedSongOfflineActivity.class);
        assertEquals(saved, player.getIntent().getSerializableExtra("data"));
    }
}
