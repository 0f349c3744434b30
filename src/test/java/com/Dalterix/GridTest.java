/*
 * Robolectric tests that reach each of the five image grids as a user would, by launching the
 * menu, clicking a button and starting the intent that click queued. They check that a grid's
 * adapter count matches its URL list, and that a cell shows the placeholder until the local
 * server's latch opens and then a loaded image. They also check that a missing network gives a
 * toast, and that a tap opens the matching viewer with index, length and transition. A second tap
 * is expected to show and dismiss the interstitial ad loaded after the first. MENU, VIEWERS and
 * urls() are indexed in the same grid order.
 */
package com.Dalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    /**
     * Index g names the same grid here, in VIEWERS and in urls(), so reordering one array means
     * reordering all three.
     */
    private static final String[] MENU = {"Ganesh", "Goddess", "Krishna", "Hanuman", "Shiva"};
    private static final Class<?>[] VIEWERS = {GaneshFullImages.class, GoddessFullImages.class,
            KrishnaFullImages.class, HanumanFullImages.class, ShivaFullImages.class};

    /** Opens the grid as the menu button does. */
    private static Activity openGrid(String word) {
        // Robolectric records a started activity instead of running it, so the click's intent is
        // taken from the menu's shadow and started by hand.
        MainActivity menu = MainActivityTest.launch();
        MainActivityTest.menuButton(menu, word).performClick();
        return start(shadowOf(menu).getNextStartedActivity());
    }

    /** Starts the activity that an intent names, as Android would. */
    static Activity start(Intent intent) {
        try {
            // Resolves the intent's component to a class; a missing class turns into an
            // AssertionError so the test fails instead of throwing a checked exception.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its views exist when
            // the caller looks them up.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Grid index 0 to 4 picks the static list in MENU order; e.g. 2 gives the list behind
     * "Krishna".
     */
    static List<String> urls(int grid) {
        return List.of(MainActivity.ganeshImageUrls, MainActivity.goddessImageUrls, MainActivity.krishnaImages,
                MainActivity.hanumanImages, MainActivity.shivaImageUrls).get(grid);
    }

    @Test
    public void eachGridShowsThePlaceholderThenItsImagesFromTheServer() throws Exception {
        try (WallpaperServer server = new WallpaperServer()) {
            for (int g = 0; g < MENU.length; g++) {
                // A fresh closed latch for each grid holds back the server's answers, so the first
                // cell must still show the placeholder when it is checked; countDown then releases
                // the images.
                server.open = new CountDownLatch(1);
                GridView grid = openGrid(MENU[g]).findViewById(R.id.grid_view);
                assertEquals(urls(g).size(), grid.getAdapter().getCount());
                ImageView cell = (ImageView) grid.getChildAt(0);
                assertEquals(R.drawable.place_holder, shadowOf(cell.getDrawable()).getCreatedFromResId());
                server.open.countDown();
                // Polls the main looper until Picasso's drawable replaces the placeholder, failing
                // after the server helper's time limit.
                WallpaperServer.waitUntil(() -> WallpaperServer.showsLoadedImage(cell));
            }
        }
    }

    @Test
    public void offlineEachGridAsksToCheckTheConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connection the shadow starts with, so each round can go back online after the
        // null case.
        NetworkInfo online = cm.getActiveNetworkInfo();
        for (String word : MENU) {
            shadowOf(cm).setActiveNetworkInfo(online);
            ShadowToast.reset();
            openGrid(word);
            // Online, opening the grid must raise no toast at all; the toast record is reset just
            // before so earlier rounds do not count.
            assertNull(ShadowToast.getTextOfLatestToast());
            shadowOf(cm).setActiveNetworkInfo(null);
            openGrid(word);
            assertEquals("Please Check Your Internet Connection and try again", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatIndexAndShowsALoadedAdOnce() {
        for (int g = 0; g < MENU.length; g++) {
            // Clearing the shared static ad lets the test see that opening the viewer leads to a
            // new one being loaded.
            MainActivity.interstitialAd = null;
            Activity screen = openGrid(MENU[g]);
            GridView grid = screen.findViewById(R.id.grid_view);
            // Taps position 3 with id 3, so the viewer is expected to get id 3 and a length equal
            // to the grid's URL count.
            grid.performItemClick(grid.getChildAt(3), 3, 3);
            Intent viewer = shadowOf(screen).getNextStartedActivity();
            assertEquals(VIEWERS[g].getName(), viewer.getComponent().getClassName());
            assertEquals(3, viewer.getIntExtra("id", -1));
            assertEquals(urls(g).size(), viewer.getIntExtra("length", -1));
            assertEquals(R.anim.slide_up, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.no_change, shadowOf(screen).getPendingTransitionExitAnimationResourceId());

            // Idling the main looper runs queued work, after which an interstitial ad must be held
            // in the static field.
            shadowOf(screen.getMainLooper()).idle();
            assertNotNull(MainActivity.interstitialAd);
            ShadowLog.clear();
            // A second tap is expected to use the loaded ad: the field is cleared and the log
            // shows it shown and dismissed, with no "wasn't ready" message.
            grid.performItemClick(grid.getChildAt(4), 4, 4);
            assertNull(MainActivity.interstitialAd);
            assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("The ad was shown.")));
            assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("The ad was dismissed.")));
            assertFalse(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.contains("wasn't ready")));
        }
    }
}
