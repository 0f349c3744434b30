/*
 * Tests the five full-image viewer activities, each opened directly with the id and length extras
 * a grid tap would give. A local WallpaperServer serves a fixed JPEG per path. The tests learn
 * which image is on screen by saving it and comparing the newest file in the Downloads subfolder
 * with the server's bytes for that image number. They cover full-screen mode and paging by flings,
 * which must stop at both ends and ignore a mostly vertical swipe. They also cover the Set As and
 * Share choosers, the More store link, and a failed download made while no server is running.
 */
package com.Dalterix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * VIEWERS and FOLDERS are index-aligned; FOLDERS[v] is the path segment the server uses for
     * viewer v's images.
     */
    private static final Class<?>[] VIEWERS = {GaneshFullImages.class, GoddessFullImages.class,
            KrishnaFullImages.class, HanumanFullImages.class, ShivaFullImages.class};
    private static final String[] FOLDERS = {"ganesh", "goddess", "krishna", "hanuman", "shiva"};

    /** Opens a viewer at an index, with the extras a grid tap gives. */
    private static Activity open(int viewer, int id) {
        // Launching the menu first fills the static URL lists that urls() uses for the length
        // extra.
        MainActivityTest.launch();
        Intent intent = new Intent().setClassName("com.Dalterix", VIEWERS[viewer].getName())
                .putExtra("id", id).putExtra("length", GridTest.urls(viewer).size());
        return GridTest.start(intent);
    }

    private static void click(Activity activity, String word) {
        MainActivityTest.menuButton(activity, word).performClick();
    }

    private static void fling(Activity activity, float fromX, float toX, float driftY) {
        // A gesture soon after the last one would count as a double tap.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Three events 20 ms apart along a straight line; e.g. fling(a, 100, 300, 0) touches x
        // 100, 200 and 300 at y 300.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300 + driftY / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300 + driftY, 0));
    }

    /** The newest file the viewers wrote to Downloads/GOD Wallpapers. */
    private static File newestDownload() {
        // listFiles gives null when the folder does not exist, which assertNotNull turns into a
        // plain test failure.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/GOD Wallpapers").listFiles();
        assertNotNull(files);
        // Files are ordered by name compared as text, not by modification time.
        File newest = Arrays.stream(files).max(Comparator.comparing(File::getName)).get();
        assertTrue(newest.getName(), newest.getName().matches("share_image_\\d+\\.png"));
        return newest;
    }

    /** Saves the shown image and checks that it is image n (from 1) of the viewer's folder. */
    private static void assertSavesImage(Activity activity, int viewer, int n) throws Exception {
        ShadowToast.reset();
        click(activity, "Save");
        // Saving finishes off the main thread, so the helper polls for the success toast instead
        // of waiting a fixed time.
        WallpaperServer.waitUntil(() -> "Image Saved to Downloads Folder.".equals(ShadowToast.getTextOfLatestToast()));
        // The server's JPEG for a path is fixed, so a byte match proves image n was saved as
        // served.
        assertArrayEquals(WallpaperServer.jpeg("/" + FOLDERS[viewer] + "/" + n + ".jpg"),
                Files.readAllBytes(newestDownload().toPath()));
    }

    @Test
    public void showsTheImageFullScreenPagesByFlingsWithinBoundsAndSavesTheShownImage() throws Exception {
        try (WallpaperServer server = new WallpaperServer()) {
            for (int v = 0; v < VIEWERS.length; v++) {
                // Id 0 opens image 1; the viewer must hide the action bar and set the full-screen
                // window flag.
                Activity first = open(v, 0);
                assertFalse(((AppCompatActivity) first).getSupportActionBar().isShowing());
                assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
                ImageView image = first.findViewById(R.id.full_image_view);
                WallpaperServer.waitUntil(() -> WallpaperServer.showsLoadedImage(image));
                // A left-to-right fling on the first image must not move past it, so image 1 is
                // still saved.
                fling(first, 100, 300, 0);
                assertSavesImage(first, v, 1);
                // A right-to-left fling steps forward to image 2.
                fling(first, 300, 100, 0);
                assertSavesImage(first, v, 2);
                // A 200 px horizontal fling with 250 px of vertical drift is expected to be
                // ignored, leaving image 2.
                fling(first, 300, 100, 250);
                assertSavesImage(first, v, 2);
                fling(first, 100, 300, 0);
                assertSavesImage(first, v, 1);

                // The last index must also hold its bound: a forward fling there still saves the
                // final image.
                Activity last = open(v, GridTest.urls(v).size() - 1);
                fling(last, 300, 100, 0);
                assertSavesImage(last, v, GridTest.urls(v).size());
            }
        }
    }

    @Test
    public void setAsRewritesTheDownloadAndOffersItToAttachAsWallpaper() throws Exception {
        try (WallpaperServer server = new WallpaperServer()) {
            for (int v = 0; v < VIEWERS.length; v++) {
                Activity viewer = open(v, 0);
                click(viewer, "Set As");
                ShadowActivity shadow = shadowOf(viewer);
                // Download runs in the background, so the helper polls until a chooser has been
                // started for a result.
                WallpaperServer.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
                ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
                assertEquals(200, started.requestCode);
                assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
                assertEquals("Set As", started.intent.getStringExtra(Intent.EXTRA_TITLE));
                Intent attach = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
                assertEquals("image/jpg", attach.getType());
                File file = newestDownload();
                assertEquals(Uri.fromFile(file), attach.getData());
                // The file handed to Set As must differ in bytes from the served JPEG, so it is a
                // rewritten image rather than a raw copy.
                assertFalse(Arrays.equals(WallpaperServer.jpeg("/" + FOLDERS[v] + "/1.jpg"), Files.readAllBytes(file.toPath())));
            }
        }
    }

    @Test
    public void shareSendsTheDownloadedFileWithALine() throws Exception {
        try (WallpaperServer server = new WallpaperServer()) {
            for (int v = 0; v < VIEWERS.length; v++) {
                Activity viewer = open(v, 0);
                click(viewer, "Share");
                ShadowActivity shadow = shadowOf(viewer);
                // As with Set As, the share chooser appears only after the download, so the helper
                // polls for it.
                WallpaperServer.waitUntil(() -> shadow.peekNextStartedActivity() != null);
                Intent chooser = shadow.getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
                Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals("image/jpeg", send.getType());
                assertEquals(Uri.fromFile(newestDownload()), send.getParcelableExtra(Intent.EXTRA_STREAM));
                // Only the start of the text line is fixed; what follows is left unchecked.
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download this app:https://play.google.com/store/apps/details?id="));
            }
        }
    }

    @Test
    public void moreOpensTheStorePage() {
        for (int v = 0; v < VIEWERS.length; v++) {
            Activity viewer = open(v, 0);
            click(viewer, "More");
            Intent view = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Host and path are checked, but the query is not.
            assertEquals("play.google.com", view.getData().getHost());
            assertEquals("/store/apps/details", view.getData().getPath());
        }
    }

    @Test
    public void aFailedDownloadSaysSoKeepsTheViewerOpenAndDropsItsAction() throws Exception {
        // No server runs in this loop until later, so the Set As download has to fail.
        for (int v = 0; v < VIEWERS.length; v++) {
            Activity viewer = open(v, 0);
            ShadowToast.reset();
            click(viewer, "Set As");
            WallpaperServer.waitUntil(() -> "Not Successful".equals(ShadowToast.getTextOfLatestToast()));
            // Running the remaining main-thread work, then counting toasts, shows that the failure
            // toast is the only one raised.
            shadowOf(viewer.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertFalse(viewer.isFinishing());
            // With a server up, Save must work in the same viewer, and no activity may have been
            // started by the failed Set As.
            try (WallpaperServer server = new WallpaperServer()) {
                assertSavesImage(viewer, v, 1);
                assertNull(shadowOf(viewer).peekNextStartedActivity());
            }
        }
    }
}
