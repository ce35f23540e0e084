package com.is.videostatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.FileOutputStream;
import java.util.List;

import static com.is.videostatus.AppTestSupport.shownTexts;
import static com.is.videostatus.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app from its launcher against the stand-in server, as the README's start command
 * does: prints what the first screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.setUpApp();
    }

    @Test
    public void startShowsEachPartAndTheMoreAppsList() throws Exception {
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> activity.moreAppsList.getAdapter() != null && activity.moreAppsList.getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        List<String> texts = shownTexts(screen);
        System.out.println("The start screen shows: " + texts);
        assertTrue(texts.containsAll(java.util.Arrays.asList("Video Status", "DP Images", "GIF Status", "Text Status")));
        assertTrue(activity.moreAppsList.getAdapter().getItemCount() > 0);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
