/*
 * Tests the launch menu and provides two helpers that GridTest, JazzyTest and ViewerTest reuse.
 * launch() resolves the manifest's single launcher activity and builds it with the launcher's
 * intent, and menuButton() finds the one view showing a word. The tests check that all five menu
 * buttons show, and that the static image URL lists are filled once from the server setting with
 * the expected sizes and numbering, even after a second launch. They also check that each button
 * starts the grid activity at the same index in GRIDS.
 */
package com.Dalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * MENU and GRIDS are index-aligned: button MENU[i] must start GRIDS[i].
     */
    private static final String[] MENU = {"Ganesh", "Goddess", "Krishna", "Hanuman", "Shiva"};
    private static final Class<?>[] GRIDS = {Ganesh.class, Goddess.class, Krishna.class, Hanuman.class, Shiva.class};

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.Dalterix");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Exactly one launcher activity must exist in the package; none or several fail here.
        assertEquals(1, found.size());
        // Naming the resolved class gives the intent the same explicit component the launcher
        // would send.
        launcher.setClassName("com.Dalterix", found.get(0).activityInfo.name);
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The one view of a screen that shows this word. */
    static View menuButton(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // The word is the assertion message, and the count check fails if the word is missing or
        // appears on more than one view, so a click never lands on a guessed view.
        assertEquals(word, 1, found.size());
        return found.get(0);
    }

    @Test
    public void launcherOpensTheMenuAndFillsTheListsOnceFromTheServerSetting() {
        // Clearing the static lists first lets the sizes below show what launching adds, rather
        // than what earlier tests left behind.
        MainActivity.ganeshImageUrls.clear();
        MainActivity.goddessImageUrls.clear();
        MainActivity.krishnaImages.clear();
        MainActivity.hanumanImages.clear();
        MainActivity.shivaImageUrls.clear();
        MainActivity menu = launch();
        for (String word : MENU) {
            assertTrue(menuButton(menu, word).isShown());
        }
        // A second launch must not append again; the sizes below would double if it did.
        launch();
        assertEquals(56, MainActivity.ganeshImageUrls.size());
        assertEquals(68, MainActivity.goddessImageUrls.size());
        assertEquals(117, MainActivity.krishnaImages.size());
        assertEquals(50, MainActivity.hanumanImages.size());
        assertEquals(50, MainActivity.shivaImageUrls.size());
        // The n-th entry ends in n.jpg, counting from 1: index 0 gives 1.jpg and index 67 gives
        // 68.jpg.
        assertEquals("http://127.0.0.1:8080/ganesh/1.jpg", MainActivity.ganeshImageUrls.get(0));
        assertEquals("http://127.0.0.1:8080/goddess/68.jpg", MainActivity.goddessImageUrls.get(67));
        assertEquals("http://127.0.0.1:8080/krishna/117.jpg", MainActivity.krishnaImages.get(116));
        assertEquals("http://127.0.0.1:8080/hanuman/2.jpg", MainActivity.hanumanImages.get(1));
        assertEquals("http://127.0.0.1:8080/shiva/50.jpg", MainActivity.shivaImageUrls.get(49));
    }

    @Test
    public void eachMenuButtonStartsItsGrid() {
        MainActivity menu = launch();
        for (int i = 0; i < MENU.length; i++) {
            menuButton(menu, MENU[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own button's intent.
            assertEquals(GRIDS[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
