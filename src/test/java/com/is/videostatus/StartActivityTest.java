/*
 * Checks the start screen: its four entries, the more-apps list loaded from the server, the update
 * dialog that cannot be dismissed, and behaviour with the server unreachable. Each test gets a
 * fresh StartActivity from startApp after setUp resets the shared state. Most tests wait on the
 * more-apps list or the update dialog before asserting, because both appear after the screen has
 * started. The first test also renders the whole window into a PNG, which needs the native
 * graphics mode set on the class.
 */
package com.is.videostatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.is.videostatus.LoadingActivity.LoadingVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.FileOutputStream;
import java.util.List;

import static com.is.videostatus.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher against the stand-in server, as the README's start command
 * does: prints what the first screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets the shared app and server state before each test.
        AppTestSupport.setUpApp();
    }

    @Test
    public void startShowsEachPartAndTheMoreAppsList() throws Exception {
        final StartActivity activity = startApp();
        // Waits until the list has an adapter and at least one laid-out child, so the capture
        // drawn below includes the app list.
        waitFor(() -> activity.moreAppsList.getAdapter() != null && activity.moreAppsList.getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        List<String> texts = shownTexts(screen);
        System.out.println("The start screen shows: " + texts);
        // All four entry labels must be among the texts shown anywhere in the window.
        assertTrue(texts.containsAll(java.util.Arrays.asList("Video Status", "DP Images", "GIF Status", "Text Status")));
        assertTrue(activity.moreAppsList.getAdapter().getItemCount() > 0);

        // The bitmap takes the decor view's laid-out size, and PNG at quality 100 keeps the
        // capture lossless. The path is relative to the working directory, so FileOutputStream
        // throws if no target folder exists there.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachEntryOpensItsPart() {
        StartActivity start = startApp();
        // Video and Status start their own screens directly.
        start.findViewById(R.id.btnVideo).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        start.findViewById(R.id.btnStatus).performClick();
        assertEquals(StatusCategoryActivity.class.getName(), nextStarted().getComponent().getClassName());

        // entries[i] pairs with parts[i]: btnDp and btnGif both start LoadingVideoActivity, and
        // the GoTo extra names the part to show, for example GIF_MainActivity for btnGif.
        int[] entries = {R.id.btnDp, R.id.btnGif};
        String[] parts = {"DP_MainActivity", "GIF_MainActivity"};
        for (int i = 0; i < entries.length; i++) {
            start.findViewById(entries[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(LoadingVideoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(parts[i], intent.getStringExtra("GoTo"));
        }
    }

    @Test
    public void moreAppsOpenTheirLinksWhereAnAppCanAndAnAppWithoutIconKeepsItsSpinner() {
        StartActivity start = startApp();
        final RecyclerView apps = start.moreAppsList;
        waitFor(() -> apps.getAdapter() != null);
        // The server is expected to list 4 apps. Row 0 has an icon, so its spinner must go once
        // the image loads. Row 3, Music Player, has no icon, so it keeps a visible spinner and no
        // drawable.
        assertEquals(4, apps.getAdapter().getItemCount());
        final View withIcon = row(apps, 0);
        waitFor(() -> withIcon.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        View withoutIcon = row(apps, 3);
        assertEquals("Music Player", ((TextView) withoutIcon.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, withoutIcon.findViewById(R.id.progress_bar).getVisibility());
        assertNull(((ImageView) withoutIcon.findViewById(R.id.ivImage)).getDrawable());

        withIcon.performClick();
        Intent link = nextStarted();
        // Tapping an app opens its Play Store page as a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.one"), link.getData());

        // With activity checking on, a start that no installed activity resolves throws. The
        // second click must still leave the start screen running rather than finishing it.
        shadowOf(app()).checkActivities(true);
        withIcon.performClick();
        assertFalse(start.isFinishing());
    }

    @Test
    public void aNewerVersionAsksForAnUpdateThatCannotBeDismissed() {
        StartActivity start = startApp();
        final View screen = start.getWindow().getDecorView();
        // With the installed version unchanged, the update dialog appears; a full back key press
        // then must not close it.
        waitFor(() -> screen.findViewById(R.id.btnDialogUpdate) != null);
        assertTrue(shownTexts(screen).contains("Update available"));

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(shownTexts(screen).contains("Update available"));

        screen.findViewById(R.id.btnDialogUpdate).performClick();
        // The update button opens the app's market page.
        assertEquals(Uri.parse("market://details?id=com.is.videostatus"), nextStarted().getData());
    }

    @Test
    public void theInstalledVersionAsksForNoUpdate() {
        // Setting the installed versionCode to 2 before start must leave the update dialog unshown
        // once the more-apps list has loaded.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        final StartActivity start = startApp();
        waitFor(() -> start.moreAppsList.getAdapter() != null);
        idle();
        assertNull(start.getWindow().getDecorView().findViewById(R.id.btnDialogUpdate));
    }

    @Test
    public void anUnreachableServerLeavesTheEntriesWorking() throws Exception {
        serverUnreachable();
        StartActivity start = startApp();
        // The sleep lets the failed requests end before idle runs the main looper, so the null
        // adapter and the missing dialog checked below are not just early states.
        Thread.sleep(1000);
        idle();
        assertNull(start.moreAppsList.getAdapter());
        assertNull(start.getWindow().getDecorView().findViewById(R.id.btnDialogUpdate));
        start.findViewById(R.id.btnStatus).performClick();
        // Even with both loads failed, the Status entry still starts its screen.
        assertEquals(StatusCategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
