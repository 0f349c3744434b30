package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 3, curl: items swing in about their left edge, like a turning page.
 */
public class CurlEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setPivotX(0);
        view.setPivotY(view.getHeight() / 2f);
        view.setRotationY(90);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.rotationY(0);
    }
}
