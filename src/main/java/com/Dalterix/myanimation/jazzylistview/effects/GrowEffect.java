/*
 * Shrinks an entering item to one hundredth of its size on both axes and animates both scales back
 * to 1; the scroll direction and position are ignored.
 */
package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 1, grow: items scale up from a point at their centre.
 */
public class GrowEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {
        view.setScaleX(0.01f);
        view.setScaleY(0.01f);
    }

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {
        animator.scaleX(1).scaleY(1);
    }
}
