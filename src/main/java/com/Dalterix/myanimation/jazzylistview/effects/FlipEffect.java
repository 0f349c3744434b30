/*
 * Starts an entering item turned about its horizontal axis by -180 times the scroll direction, so
 * 1 gives -180 and -1 gives 180, and animates the rotation back to 0.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 5, flip: items turn over about their horizontal axis.
 */
public class FlipEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setRotationX(-180 * scrollDirection);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotationX(0);
    }
}
