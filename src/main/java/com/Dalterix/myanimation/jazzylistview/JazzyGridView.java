package com.Dalterix.myanimation.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView whose scroll listener slot is permanently held by a JazzyScrollListener, which animates
 * items as they scroll into view.
 */
public class JazzyGridView extends GridView {

    private final JazzyScrollListener scrollHelper;

    public JazzyGridView(Context context) {
        super(context);
        scrollHelper = createScrollHelper(context, null);
    }

    /**
     * Creates a helper class for the view scroll
     * @param context The context
     * @param attrs A set of attributes describing the list of images
     * @return The helper class for the view scroll
     */
    private JazzyScrollListener createScrollHelper(Context context, AttributeSet attrs) {
        JazzyScrollListener helper = new JazzyScrollListener(context, attrs);
        // Calls super directly because this class's override forwards to scrollHelper, which is
        // still unassigned while the constructor runs.
        super.setOnScrollListener(helper);
        return helper;
    }

    public JazzyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHelper = createScrollHelper(context, attrs);
    }

    public JazzyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollHelper = createScrollHelper(context, attrs);
    }

    /**
     * Final so the helper can never be detached. A caller's listener is wrapped instead and
     * receives every scroll callback after the helper has handled it.
     */
    @Override
    public final void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollHelper.setOnScrollListener(l);
    }

    /**
     * This field indicates if the effect is limited to items the first time they are displayed
     * @param onlyAnimateNewItems True if the effect is to be limited to items the first time they are displayed, false otherwise.
     */
    public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNewItems) {
        scrollHelper.setOnlyAnimateNewItems(onlyAnimateNewItems);
    }

    /**
     * Changes the current transition effect to a static/preset effect
     * @param transitionEffectId The id of the static/preset effect to be used
     */
    public void setTransitionEffect(final int transitionEffectId) {
        scrollHelper.setTransitionEffectType(transitionEffectId);
    }

    /**
     * Changes the current transition effect to a custom effect
     * @param effect The custom animation effect
     */
    public void setTransitionEffect(final TransitionEffect effect) {
        scrollHelper.setTransitionEffect(effect);
    }
}
