/*
 * Puts each revealed item into a tilted, shrunken start pose in prepareItem; animateItem then has
 * the given animator carry it back to no tilt and full size.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 10, tilt: items lean back and grow as they come in.
 */
public class TiltEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        // The sign follows the scroll direction, so 1 tilts the item 45 degrees about its
        // horizontal axis and -1 tilts it -45.
        view.setRotationX(45 * scrollDirection);
        view.setScaleX(0.7f);
        view.setScaleY(0.7f);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotationX(0).scaleX(1).scaleY(1);
    }
}
