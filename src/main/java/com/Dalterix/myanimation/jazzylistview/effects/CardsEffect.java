package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 2, cards: items tip in about their leading edge while sliding in from the scroll side.
 */
public class CardsEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setPivotY(scrollDirection > 0 ? 0 : view.getHeight());
        view.setRotationX(90 * scrollDirection);
        view.setTranslationY(view.getHeight() * scrollDirection);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotationX(0).translationY(0);
    }
}
