/*
 * Makes an entering list item fully transparent and animates its opacity back to 1; the scroll
 * direction and position play no part.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 12, fade: items fade in.
 */
public class FadeEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setAlpha(0);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.alpha(1);
    }
}
