/*
 * Covers the text status part: it opens the category list from the start screen and reaches a
 * category's statuses through the ad screen. It then checks sending, copying and sharing a status.
 * openLoveStatuses is the path the send tests share, and it asserts the list contents and the
 * detail screen's extras on the way. whatsAppIcon finds the send icon by its place in the row
 * rather than by id. The error test switches server modes between screens, so each screen's
 * loading dialog meets an error answer in turn.
 */
package com.is.videostatus;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.is.videostatus.LoadingActivity.LoadingAdsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.is.videostatus.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text status part, from the start screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TextStatusTest {

    /**
     * Text of the first status: sent and shared texts must start with it, while the clipboard must
     * hold exactly it.
     */
    private static final String BEST = "You are the best thing that ever happened to me.";

    @Before
    public void setUp() throws Exception {
        setUpApp();
    }

    /**
     * The statuses of the first category, opened from the start screen as a user would.
     */
    private static RecyclerView openLoveStatuses() {
        startApp().findViewById(R.id.btnStatus).performClick();
        StatusCategoryActivity categories = startNext(StatusCategoryActivity.class);
        final RecyclerView list = (RecyclerView) categories.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // The category list must show 3 categories before the first one is opened.
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 0).performClick();
        // Tapping row 0 passes through LoadingAdsActivity to ActivityStatusDetail. That screen
        // must be titled Love and must carry cat_id as the string 31, not as an int.
        ActivityStatusDetail detail = startThroughAd(LoadingAdsActivity.class, ActivityStatusDetail.class);
        assertEquals("Love", title(detail.getWindow().getDecorView()));
        assertEquals("31", detail.getIntent().getStringExtra("cat_id"));
        final RecyclerView statuses = (RecyclerView) detail.findViewById(R.id.recyclerView);
        waitFor(() -> statuses.getAdapter() != null);
        return statuses;
    }

    /**
     * The row's WhatsApp icon, found by its place: the adapter gives it the row's position as id.
     */
    private static View whatsAppIcon(View row) {
        // Child 1 of the row is taken as a group whose first child is the icon; any change to the
        // order of children in the row layout breaks this lookup.
        return ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
    }

    @Test
    public void aStatusIsSentToWhatsAppCopiedAndShared() {
        RecyclerView statuses = openLoveStatuses();
        assertEquals(3, statuses.getAdapter().getItemCount());
        View first = row(statuses, 0);

        // The send must target the com.whatsapp package with the status text in EXTRA_TEXT.
        whatsAppIcon(first).performClick();
        Intent whatsapp = nextStarted();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith(BEST));

        first.findViewById(R.id.iv_copy).performClick();
        assertEquals(BEST, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Copying also shows a toast with exactly this text, spelling included.
        assertEquals("Copy Scuuessfully....", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.iv_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT, and that inner intent carries
        // the status text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(BEST));
    }

    @Test
    public void anErrorStatusClosesTheLoadingDialogOfEachScreen() throws Exception {
        // Errors are set before the category screen opens, so its first load fails and its loading
        // dialog must close.
        serverAnswersErrors();
        startApp().findViewById(R.id.btnStatus).performClick();
        startNext(StatusCategoryActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The server is reachable for the category list and the ad screen. It is switched to
        // errors only just before the detail screen starts, so only the detail's load fails.
        serverReachable();
        startApp().findViewById(R.id.btnStatus).performClick();
        final RecyclerView list = (RecyclerView) startNext(StatusCategoryActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).performClick();
        startNext(LoadingAdsActivity.class);
        idle();
        serverAnswersErrors();
        startNext(ActivityStatusDetail.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutWhatsAppTheSendIsDropped() {
        RecyclerView statuses = openLoveStatuses();
        // With activity checking on and WhatsApp not installed, the send tap must start nothing.
        shadowOf(app()).checkActivities(true);
        whatsAppIcon(row(statuses, 0)).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
