package com.Dalterix.myanimation.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.Dalterix.myanimation.jazzylistview.TransitionEffect;

/**
 * Effect 0, standard: items appear as they are, with no transform.
 */
public class StandardEffect implements TransitionEffect {

    @Override
    public void prepareItem(View view, int position, int scrollDirection) {}

    @Override
    public void animateItem(View view, int position, int direction, ViewPropertyAnimator animator) {}
}
