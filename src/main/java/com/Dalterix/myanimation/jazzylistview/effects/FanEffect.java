/*
 * Tilts an entering item 70 degrees about its top-left corner, clockwise for scroll direction 1
 * and counterclockwise for -1, then rotates it back to 0.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 9, fan: items swing in about their top left corner.
 */
public class FanEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setPivotX(0);
        view.setPivotY(0);
        view.setRotation(70 * scrollDirection);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotation(0);
    }
}
