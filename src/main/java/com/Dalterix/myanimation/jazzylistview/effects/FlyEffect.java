/*
 * Moves an entering item two of its heights along the scroll direction, tilted -135 degrees per
 * unit of direction, then animates both back to rest; a 100 px item with direction 1 starts 200 px
 * lower.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 6, fly: items fly in from the scroll side, tilted back.
 */
public class FlyEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setRotationX(-135 * scrollDirection);
        view.setTranslationY(view.getHeight() * 2 * scrollDirection);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotationX(0).translationY(0);
    }
}
