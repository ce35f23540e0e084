package com.is.videostatus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.soloader.SoLoader;
import com.is.videostatus.LoadingActivity.LoadingAdsActivity;
import com.is.videostatus.LoadingActivity.LoadingVideoActivity;
import com.is.videostatus.fragments.DownloadedFragment;
import com.is.videostatus.retrofit.ApiClient;
import com.is.videostatus.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the app set up against the stand-in server, and the user's moves
 * from the start screen on.
 */
public class AppTestSupport {

    /**
     * Each test starts with the app's own client, on the stand-in server.
     */
    public static void setUpApp() throws Exception {
        // Must run before Fresco loads its native code in the test JVM.
        SoLoader.setInTestMode();
        StandInServer.start();
        // Statics outlive a test, so the cached categories are cleared to keep each test fetching
        // its own.
        Constants.catgory_data = null;
        // The client is a static too. Clearing it undoes any redirect a previous test left in
        // place.
        serverReachable();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs the tasks already queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the given time pass on the main looper, as for a delayed load of the next page.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, while the app's requests are answered on
     * their own threads.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // Fifteen seconds of real time, polled every 20 ms. Answers arrive on network threads and
        // are handled only when the looper is idled.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test straight away instead of being
            // retried.
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    public static StartActivity startApp() {
        // Granted before the start screen is created, so it never stops to ask for storage.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    public static MainActivity openVideoPart() {
        startApp().findViewById(R.id.btnVideo).performClick();
        return startNext(MainActivity.class);
    }

    /**
     * Opens the DP or the GIF part from its entry on the start screen, through its two ad
     * screens, once its grid and its drawer are loaded.
     */
    public static <T extends Activity> T openPicturePart(int entry, Class<T> screen) {
        T part = pictureScreen(entry, screen).setup().get();
        final RecyclerView grid = (RecyclerView) part.findViewById(R.id.recyclerGif);
        final RecyclerView drawer = (RecyclerView) part.findViewById(R.id.drawerList);
        // The grid and the drawer fill from separate answers, so both adapters are awaited.
        waitFor(() -> grid.getAdapter() != null && drawer.getAdapter() != null);
        return part;
    }

    /**
     * The DP or the GIF screen that its entry on the start screen leads to, through its two ad
     * screens, not yet started.
     */
    public static <T extends Activity> ActivityController<T> pictureScreen(int entry, Class<T> screen) {
        // The start screen is built anew, so each call passes through both ad screens again.
        startApp().findViewById(entry).performClick();
        startNext(LoadingVideoActivity.class);
        // Each ad screen finds no ad and queues the start of the next screen. Idling runs that
        // queued start.
        idle();
        startNext(LoadingAdsActivity.class);
        idle();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Not set up, so a caller can change how the server answers before the screen sends its
        // first request.
        return Robolectric.buildActivity(screen, intent);
    }

    public static boolean noDialogShowing() {
        // The shown dialogs include ones already dismissed, so each one's isShowing is checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Taps the first category of the part's grid and waits for its first page.
     */
    public static RecyclerView openFirstCategory(Activity part) {
        row((RecyclerView) part.findViewById(R.id.recyclerGif), 0).performClick();
        idle();
        // Looked up again after the tap, since the category screen may have put a new list in
        // place.
        final RecyclerView items = (RecyclerView) part.findViewById(R.id.recyclerGif);
        // Ten is the size of the server's first page for this category.
        waitFor(() -> items.getAdapter().getItemCount() == 10);
        return items;
    }

    public static Intent nextStarted() {
        // Each call consumes one started intent, so every later call sees the next one.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /**
     * Opens the screen that the app asked for last, which must be of the given class.
     */
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Opens the ad screen that the app asked for, which finds no ad and opens the next screen.
     */
    public static <T extends Activity> T startThroughAd(Class<? extends Activity> adScreen, Class<T> expected) {
        startNext(adScreen);
        idle();
        return startNext(expected);
    }

    /**
     * The row at this position, scrolled into view.
     */
    public static View row(RecyclerView list, int position) {
        // The row is only laid out once the scroll has run. The 100 ms of looper time lets that
        // happen.
        list.scrollToPosition(position);
        idleFor(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Scrolls to the last row and waits out the delay before the next page is asked for.
     */
    public static void scrollToEnd(final RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        // 3100 ms has to exceed the list's delay before it asks for the next page.
        idleFor(3100);
    }

    /**
     * Taps the row at this position with a finger, for lists that read touches rather than
     * clicks.
     */
    public static void touch(RecyclerView list, int position) {
        View child = row(list, position);
        // Child bounds are in the list's coordinates, which is what the list's own touch events
        // take.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down at time 0 and up at 10 ms: a short tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Puts a media file of the stand-in server into Fresco's main disk cache under the key of its
     * url, as the device has it once the image is shown.
     */
    public static byte[] cached(final String url) throws Exception {
        // The file is named after the url's last segment: ".../media/red.png" reads
        // stubs/standin/media/red.png.
        final byte[] bytes = Files.readAllBytes(new File("stubs/standin/media", Uri.parse(url).getLastPathSegment()).toPath());
        // The key comes from Fresco's default factory, so it matches the one Fresco computes when
        // it looks the url up. Fresco must already be initialised.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        ImagePipelineFactory.getInstance().getMainFileCache().insert(key, new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                os.write(bytes);
            }
        });
        return bytes;
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // After this, Constant.isAppInstalled returns true for the package.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Points the app's client at a port where nothing listens, as when the server can't be
     * reached.
     */
    public static void serverUnreachable() throws Exception {
        // Nothing listens on port 1, so connections are refused at once instead of timing out.
        setClient("http://127.0.0.1:1/", new OkHttpClient());
    }

    /**
     * Points the app's client at a folder of the stand-in server that holds nothing, so that every
     * request is answered with an HTTP error status and no body.
     */
    public static void serverAnswersErrors() throws Exception {
        // The base must keep its trailing slash for Retrofit to accept it.
        setClient(ApiClient.SERVER_URL + "missing/", new OkHttpClient());
    }

    /**
     * Points the app's client at the stand-in server as though its lists had emptied: each page
     * asked for lies past their end.
     */
    public static void serverListsEmptied() throws Exception {
        // Only the page parameter is rewritten. Requests without one get page=100 added. Search
        // pages by offset and so is not pushed past its end.
        setClient(ApiClient.SERVER_URL, new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().setQueryParameter("page", "100").build()).build())).build());
    }

    /**
     * Has the app's requests wait until the given executor runs them, as on a slow network.
     */
    public static void requestsRunBy(ExecutorService executor) throws Exception {
        // With a PausedExecutorService, every request waits until runAll is called.
        setClient(ApiClient.SERVER_URL, new OkHttpClient.Builder().dispatcher(new Dispatcher(executor)).build());
    }

    /**
     * Waits until every request of the app's client is answered and the answers are handled.
     */
    public static void waitForAnswers() {
        // Reads the dispatcher of whatever client is current. After serverReachable that is a
        // freshly built client with no running calls.
        final Dispatcher dispatcher = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        // Handles the answers that were posted to the main looper.
        idle();
    }

    public static void serverReachable() throws Exception {
        setClient(null);
    }

    /**
     * Has the app's requests go to baseUrl through this HTTP client.
     */
    private static void setClient(String baseUrl, OkHttpClient http) throws Exception {
        setClient(new Retrofit.Builder().baseUrl(baseUrl).client(http)
                .addConverterFactory(GsonConverterFactory.create()).build());
    }

    private static void setClient(Retrofit retrofit) throws Exception {
        // Must match ApiClient's field name. A rename there breaks every redirect here.
        Field client = ApiClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        client.set(null, retrofit);
    }

    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The private listener is called directly, because no swipe gesture runs in these tests.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing does not notify the listener, so the spinner is turned on first to match a
        // real pull.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * A video saved in the app's folder, as a finished download leaves it.
     */
    public static File savedVideo(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), app().getString(R.string.app_name));
        // The same folder that Constants.isExist checks. mkdirs does nothing if the folder already
        // exists.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes are enough for the file to exist. Nothing here plays them.
            out.write(new byte[]{0, 0, 0, 24});
        }
        return file;
    }

    /**
     * The text of the title view (tvTitle) in a screen or a row.
     */
    public static String title(View view) {
        return ((TextView) view.findViewById(R.id.tvTitle)).getText().toString();
    }

    public static View downloadsTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownloadedFragment) {
                // Null if the tab's view has not been created yet.
                return fragment.getView();
            }
        }
        throw new AssertionError("no downloads tab");
    }

    /**
     * The texts of the shown TextViews under root, in layout order.
     */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        // Both INVISIBLE and GONE subtrees are left out.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents are collected as
        // well.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
