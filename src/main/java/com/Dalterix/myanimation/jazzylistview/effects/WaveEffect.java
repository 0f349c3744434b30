/*
 * Shifts each revealed item one full width to the left, and the animator then slides it back to
 * its laid-out place.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 4, wave: items slide in from the left.
 */
public class WaveEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        // position and scrollDirection are ignored, so every item enters from the left whichever
        // way the list scrolls.
        view.setTranslationX(-view.getWidth());
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.translationX(0);
    }
}
