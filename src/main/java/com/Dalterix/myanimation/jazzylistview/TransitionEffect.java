package com.Dalterix.myanimation.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Effect that JazzyScrollListener applies to each item scrolling into view. prepareItem sets the
 * start state, then animateItem adds targets to an animator already set to 300 ms. The listener
 * starts that animator afterwards. Direction is always -1 or 1.
 */
public interface TransitionEffect {

    /**
     * Prepares the view right before it is animated.
     * You can use it to setup initial visual values (translation, scale, rotation, alpha, ...)
     *
     * @param view        The view to transform
     * @param position    The position of the view
     * @param scrollDirection  -1 for items appearing at the top, 1 for items appearing at the bottom
     */
    void prepareItem(View view, int position, int scrollDirection);

    /**
     * Apply the transition to the view.
     * Animators should be applied on 'animator'
     *
     * @param view        The view to transform
     * @param position    The position of the view
     * @param direction  -1 for items appearing at the top, 1 for items appearing at the bottom
     * @param animator    The animator to use
     */
    void animateItem(View view, int position, int direction, ViewPropertyAnimator animator);

}
