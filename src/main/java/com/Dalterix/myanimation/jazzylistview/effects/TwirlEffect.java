/*
 * Puts each revealed item into a flat spin at half size, then has the given animator turn it back
 * to zero rotation and full scale.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 13, twirl: items spin in flat while growing from half size.
 */
public class TwirlEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        // With scrollDirection 1 the item starts turned 180 degrees, with -1 turned -180, so the
        // spin runs the other way when scrolling reverses.
        view.setRotation(180 * scrollDirection);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotation(0).scaleX(1).scaleY(1);
    }
}
