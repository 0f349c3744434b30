package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 7, reverse fly: items fly in from the side opposite the scroll, tilted forward.
 */
public class ReverseFlyEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setRotationX(135 * scrollDirection);
        view.setTranslationY(-view.getHeight() * 2 * scrollDirection);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotationX(0).translationY(0);
    }
}
