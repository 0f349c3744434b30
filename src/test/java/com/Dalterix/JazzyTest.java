/*
 * Tests JazzyScrollListener on its own and inside the Ganesh grid's JazzyGridView. A recording
 * effect writes each prepareItem and animateItem call into calls, so the tests can compare exactly
 * which positions and directions the listener hands over. list() supplies four laid-out children
 * for animateVisibleItems, which keeps the last first and last visible positions even while idle.
 * The expected calls show that only positions beyond the remembered range reach the effect, and
 * only after a touch-scroll or fling state. Other tests cover the only_animate_new_items,
 * only_animate_fling and max_velocity attributes, and check that presets 1 to 14 each move an item
 * away from rest and back within a second of looper time.
 */
package com.Dalterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.Dalterix.myanimation.jazzylistview.JazzyGridView;
import com.Dalterix.myanimation.jazzylistview.JazzyScrollListener;
import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JazzyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by recording and cleared between steps, so each assertion sees only the calls made
     * since the last clear.
     */
    private final List<String> calls = new ArrayList<>();

    /** Writes down what reaches it, as "prepare 6 1" or "animate 6 1". */
    private final TransitionEffect recording = new TransitionEffect() {
        @Override
        public void prepareItem(View view, int position, int scrollDirection) {
            calls.add("prepare " + position + " " + scrollDirection);
        }

        @Override
        public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
            calls.add("animate " + position + " " + direction);
        }
    };

    /** A stand-in list of four visible 100 px items; child i is position first + i. */
    private FrameLayout list() {
        FrameLayout list = new FrameLayout(context);
        for (int i = 0; i < 4; i++) {
            View item = new View(context);
            item.layout(0, 0, 100, 100);
            list.addView(item);
        }
        return list;
    }

    /** A listener as JazzyGridView makes it from the layout's attributes, showing its effect to the test. */
    private JazzyScrollListener recordingListener(AttributeSet attrs) {
        JazzyScrollListener jazzy = new JazzyScrollListener(context, attrs);
        jazzy.setTransitionEffect(recording);
        return jazzy;
    }

    /**
     * True only when every property the effects change is back at its untransformed value, so any
     * leftover transform fails the check.
     */
    private static boolean atRest(View v) {
        return v.getAlpha() == 1 && v.getScaleX() == 1 && v.getScaleY() == 1 && v.getRotation() == 0
                && v.getRotationX() == 0 && v.getRotationY() == 0 && v.getTranslationX() == 0 && v.getTranslationY() == 0;
    }

    @Test
    public void draggingAGridAnimatesTheNewCellsWithTheLayoutsEffectAndTellsTheWrappedListener() {
        // The grid is reached through the menu so it is inflated from its real layout, with the
        // effect and attributes set there.
        MainActivity menu = MainActivityTest.launch();
        MainActivityTest.menuButton(menu, "Ganesh").performClick();
        Activity ganesh = GridTest.start(shadowOf(menu).getNextStartedActivity());
        JazzyGridView grid = ganesh.findViewById(R.id.grid_view);
        List<String> heard = new ArrayList<>();
        // Setting a plain listener on the grid must not replace the jazzy animation; the test
        // expects both to keep working.
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                heard.add("state " + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                heard.add("scroll " + first);
            }
        });
        int lastBefore = grid.getLastVisiblePosition();
        long t = SystemClock.uptimeMillis();
        // A press at y 350 followed by moves 10 px apart up to y 50, each 16 ms later, drags the
        // content upward so new cells appear at the end.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 350, 0));
        for (int y = 340; y >= 50; y -= 10) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 150, y, 0));
        }
        assertTrue(grid.getLastVisiblePosition() > lastBefore);
        View revealed = grid.getChildAt(grid.getChildCount() - 1);
        // A newly revealed cell is expected to start turned 180 degrees about its vertical axis,
        // which is the start pose of the layout's chosen effect.
        assertEquals(180, revealed.getRotationY(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(atRest(revealed));
        assertTrue(heard.contains("state " + AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
        // The wrapped listener must hear both the touch-scroll state and a scroll report with the
        // grid's current first position.
        assertTrue(heard.contains("scroll " + grid.getFirstVisiblePosition()));
    }

    @Test
    public void onlyPositionsRevealedDuringATouchScrollReachTheEffect() {
        FrameLayout list = list();
        JazzyScrollListener jazzy = recordingListener(null);
        // Neither 15 nor -1 may replace the recording effect, since later calls still reach it.
        jazzy.setTransitionEffectType(15);
        jazzy.setTransitionEffectType(-1);
        // While idle nothing animates, but the listener still remembers the range: after these
        // calls it holds positions 2 to 5.
        jazzy.animateVisibleItems(list, 0, 4, 20);
        jazzy.animateVisibleItems(list, 2, 4, 20);
        assertEquals(List.of(), calls);

        jazzy.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Positions 3 to 6 follow the remembered 2 to 5, so only 6 is new, with direction 1
        // because the first position grew.
        jazzy.animateVisibleItems(list, 3, 4, 20);
        assertEquals(List.of("prepare 6 1", "animate 6 1"), calls);
        calls.clear();
        // Moving back to 1 to 4 from 3 to 6 reveals 1 and 2 at the top, each reported with
        // direction -1.
        jazzy.animateVisibleItems(list, 1, 4, 20);
        assertEquals(List.of("prepare 1 -1", "animate 1 -1", "prepare 2 -1", "animate 2 -1"), calls);
        calls.clear();

        // Going idle stops animation again, even though 3 to 6 would reveal new positions.
        jazzy.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        jazzy.animateVisibleItems(list, 3, 4, 20);
        assertEquals(List.of(), calls);
    }

    @Test
    public void layoutAttributesLimitWhatAnimates() throws Exception {
        FrameLayout list = list();
        JazzyScrollListener newOnly = recordingListener(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.only_animate_new_items, "true").build());
        // The first call, made while idle, records 0 to 3 as seen. The touch-scroll to 1 to 4 then
        // animates 4. Returning to 0 brings back 0, and stepping to 1 again brings back 4; both
        // were seen before, so neither is animated.
        newOnly.animateVisibleItems(list, 0, 4, 20);
        newOnly.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        newOnly.animateVisibleItems(list, 1, 4, 20);
        newOnly.animateVisibleItems(list, 0, 4, 20);
        newOnly.animateVisibleItems(list, 1, 4, 20);
        assertEquals("only new items", List.of("prepare 4 1", "animate 4 1"), calls);
        calls.clear();

        JazzyScrollListener flingOnly = recordingListener(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.only_animate_fling, "true").build());
        flingOnly.animateVisibleItems(list, 0, 4, 20);
        flingOnly.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Touch scrolling alone is not enough under only_animate_fling; the reveal of position 4
        // is dropped here.
        flingOnly.animateVisibleItems(list, 1, 4, 20);
        assertEquals("only while flinging", List.of(), calls);
        flingOnly.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // In the fling state, moving from 1 to 4 to 2 to 5 reveals position 5, which then reaches
        // the effect.
        flingOnly.animateVisibleItems(list, 2, 4, 20);
        assertEquals("only while flinging", List.of("prepare 5 1", "animate 5 1"), calls);
        calls.clear();

        JazzyScrollListener capped = recordingListener(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.max_velocity, "1").build());
        capped.animateVisibleItems(list, 0, 4, 20);
        capped.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // The first scrolled step still animates position 4.
        capped.animateVisibleItems(list, 1, 4, 20);
        Thread.sleep(5);
        // One more position within about 5 ms is expected to exceed a max_velocity of 1, so
        // position 5 is not animated.
        capped.animateVisibleItems(list, 2, 4, 20);
        assertEquals("velocity cap", List.of("prepare 4 1", "animate 4 1"), calls);
    }

    @Test
    public void eachPresetEffectMovesAnItemOffAndAnimatesItBack() {
        // Ids 1 to 14 are each tested; a fresh list and listener per id keep one effect's
        // transforms and remembered range out of the next.
        for (int id = 1; id <= 14; id++) {
            FrameLayout list = list();
            JazzyScrollListener jazzy = new JazzyScrollListener(context, null);
            jazzy.setTransitionEffectType(id);
            jazzy.animateVisibleItems(list, 0, 4, 20);
            jazzy.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            jazzy.animateVisibleItems(list, 1, 4, 20);
            // Child 3 holds position 4 (first 1 plus 3), the one item revealed by the step from 0
            // to 1.
            View revealed = list.getChildAt(3);
            assertFalse("effect " + id, atRest(revealed));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("effect " + id, atRest(revealed));
        }
    }
}
