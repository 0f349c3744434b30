/*
 * Starts an entering item turned about its vertical axis by 180 times the scroll direction, so 1
 * gives 180 and -1 gives -180, and animates it back to 0.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 8, helix: items spin in about their vertical axis.
 */
public class HelixEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setRotationY(180 * scrollDirection);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotationY(0);
    }
}
