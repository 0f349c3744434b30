package com.Dalterix.myanimation.jazzylistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import com.Dalterix.R;
import com.Dalterix.myanimation.jazzylistview.effects.StandardEffect;
import com.Dalterix.myanimation.jazzylistview.effects.GrowEffect;
import com.Dalterix.myanimation.jazzylistview.effects.CardsEffect;
import com.Dalterix.myanimation.jazzylistview.effects.CurlEffect;
import com.Dalterix.myanimation.jazzylistview.effects.WaveEffect;
import com.Dalterix.myanimation.jazzylistview.effects.FlipEffect;
import com.Dalterix.myanimation.jazzylistview.effects.FlyEffect;
import com.Dalterix.myanimation.jazzylistview.effects.ReverseFlyEffect;
import com.Dalterix.myanimation.jazzylistview.effects.HelixEffect;
import com.Dalterix.myanimation.jazzylistview.effects.FanEffect;
import com.Dalterix.myanimation.jazzylistview.effects.TiltEffect;
import com.Dalterix.myanimation.jazzylistview.effects.ZipperEffect;
import com.Dalterix.myanimation.jazzylistview.effects.FadeEffect;
import com.Dalterix.myanimation.jazzylistview.effects.TwirlEffect;
import com.Dalterix.myanimation.jazzylistview.effects.SlideInEffect;

import java.util.HashSet;

/**
 * Scroll listener that animates items as they enter the visible range, then forwards every
 * callback to an optional wrapped listener. Animation is enabled only by touch-driven scrolling.
 */
public class JazzyScrollListener implements AbsListView.OnScrollListener {

    //region Member Variables
    
    private AbsListView.OnScrollListener externalScrollListener;
    private TransitionEffect transitionEffect = null;
    private boolean onlyAnimateNewItems;
    private boolean onlyAnimateVisibleItems;
    private boolean animateChildren;
    private boolean isFlinging;
    private boolean animationEnabled = false;
    /**
     * -1 means no visible range has been recorded yet. The first onScroll only records the range
     * and animates nothing.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    private int lastFirstVisible = 0;
    private long lastScrollTime = 0;
    private double currentSpeed = 0d;
    private int maxVelocity = 0;
    /**
     * Adapter positions that have already animated, checked when onlyAnimateNewItems is set.
     * Entries are only ever added, so a position stays marked for the lifetime of this listener.
     */
    private final HashSet<Integer> animatedItems = new HashSet<>();

    //endregion

    //region Constructors
    
    /**
     * Creates a helper class for the view scroll
     *
     * @param context The context
     * @param attrs   A set of attributes describing the list of images
     */
    public JazzyScrollListener(Context context, AttributeSet attrs) {
        int transitionEffectId;
        int velocity = 0;

        // Without XML attributes, as in code construction, effect 8 is used and the velocity cap
        // stays 0, meaning no cap.
        if (context != null && attrs != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.JazzyListView);

            transitionEffectId = styledAttrs.getInteger(R.styleable.JazzyListView_effect, 0);
            velocity = styledAttrs.getInteger(R.styleable.JazzyListView_max_velocity, 0);
            onlyAnimateNewItems = styledAttrs.getBoolean(R.styleable.JazzyListView_only_animate_new_items, false);
            onlyAnimateVisibleItems = styledAttrs.getBoolean(R.styleable.JazzyListView_only_animate_fling, false);
            animateChildren = styledAttrs.getBoolean(R.styleable.JazzyListView_animate_children, false);

            // A TypedArray must be recycled after reading, and must not be used afterwards.
            styledAttrs.recycle();
        } else {
            transitionEffectId = 8;
        }

        // An id outside 0..14 sets no effect, leaving transitionEffect null.
        setTransitionEffectType(transitionEffectId);
        setMaxVelocity(velocity);
    }

    //endregion

    //region Setters

    /**
     * Sets the scroll listener that is notified along with this one
     *
     * @param listener The wrapped scroll listener
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        externalScrollListener = listener;
    }

    /**
     * Changes the current transition effect to a custom effect
     *
     * @param transitionEffect The custom animation effect
     */
    public void setTransitionEffect(final TransitionEffect transitionEffect) {
        this.transitionEffect = transitionEffect;
    }

    /**
     * This field indicates if the effect is limited to items the first time they are displayed
     *
     * @param onlyAnimateNewItems True if the effect is to be limited to items the first time they are displayed, false otherwise.
     */
    public void setOnlyAnimateNewItems(boolean onlyAnimateNewItems) {
        this.onlyAnimateNewItems = onlyAnimateNewItems;
    }

    /**
     * Sets the maximum speed for animation
     *
     * @param maxVelocity a positive value defining the maximum speed for animation. If zero or negative, there will be no cap on animations
     */
    public void setMaxVelocity(int maxVelocity) {
        this.maxVelocity = maxVelocity;
    }

    /**
     * Changes the current transition effect to a static/preset effect
     *
     * @param transitionEffectId The id of the static/preset effect to be used
     */
    public void setTransitionEffectType(final int transitionEffectId) {

        final TransitionEffect transitionEffect;

        // Ids 0 to 14 map one-to-one onto StandardEffect to SlideInEffect. Any other id leaves the
        // current effect unchanged.
        switch (transitionEffectId) {
            //region Transitions
            case 0:
                transitionEffect = new StandardEffect();
                break;
            case 1:
                transitionEffect = new GrowEffect();
                break;
            case 2:
                transitionEffect = new CardsEffect();
                break;
            case 3:
                transitionEffect = new CurlEffect();
                break;
            case 4:
                transitionEffect = new WaveEffect();
                break;
            case 5:
                transitionEffect = new FlipEffect();
                break;
            case 6:
                transitionEffect = new FlyEffect();
                break;
            case 7:
                transitionEffect = new ReverseFlyEffect();
                break;
            case 8:
                transitionEffect = new HelixEffect();
                break;
            case 9:
                transitionEffect = new FanEffect();
                break;
            case 10:
                transitionEffect = new TiltEffect();
                break;
            case 11:
                transitionEffect = new ZipperEffect();
                break;
            case 12:
                transitionEffect = new FadeEffect();
                break;
            case 13:
                transitionEffect = new TwirlEffect();
                break;
            case 14:
                transitionEffect = new SlideInEffect();
                break;
            default:
                return; //Don't continue, not a valid effect.
            //endregion
        }

        setTransitionEffect(transitionEffect);
    }

    //endregion

    //region Logic

    /**
     * Updates the scrolling speed of the view
     *
     * @param pos_start the first visible position
     * @param pos_end   the number of items in the list (unused)
     */
    private void updateScrollSpeed(int pos_start, int pos_end) {
        // Speed is changes of the first visible position per second, e.g. a change 50 ms after the
        // previous one gives 20. Tracking is skipped when there is no cap or when the first
        // position has not moved.
        if (maxVelocity <= 0 || lastFirstVisible == pos_start) return;

        long currentTime = System.currentTimeMillis();
        long dt = currentTime - lastScrollTime;
        double currentSpeed = (1d / dt) * 1000d;
        if (dt < 1) {
            if (currentSpeed < this.currentSpeed * 0.9f)
                this.currentSpeed *= 0.9f;
            else if (currentSpeed > this.currentSpeed * 1.1f)
                this.currentSpeed *= 1.1f;
            else
                this.currentSpeed = currentSpeed;
        } else
            this.currentSpeed = currentSpeed;

        lastFirstVisible = pos_start;
        lastScrollTime = currentTime;
    }

    /**
     * Animates the given view
     *
     * @param v      The view to animate
     * @param offset The position of the view
     * @param dir    Negative for items appearing at the top, positive for items appearing at the bottom
     */
    private void animateView(View v, int offset, int dir) {
        // The early returns happen before the position is recorded, so an item skipped here can
        // still animate on a later pass.
        if (!animationEnabled) return;
        if (onlyAnimateNewItems && animatedItems.contains(offset)) return;
        if (onlyAnimateVisibleItems && !isFlinging) return;
        // Above the cap items appear without animation, e.g. maxVelocity 10 with a speed of 20.
        if (maxVelocity > 0 && maxVelocity < currentSpeed) return;

        if (animateChildren) {
            // With animateChildren set, every item view must be a ViewGroup or this cast throws
            // ClassCastException. Each direct child gets its own animation, while the position is
            // recorded once.
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                startItemAnimation(child, offset, dir);
            }
        } else {
            startItemAnimation(v, offset, dir);
        }
        animatedItems.add(offset);
    }

    /**
     * The scroll state listener this instance is wrapping, should be notified too
     *
     * @param view       The view whose scroll state is being reported
     * @param scrollState The current scroll state.
     */
    private void dispatchScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * The scroll listener this instance is wrapping, should be notified too
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem The index of the first visible cell
     * @param visibleItemCount The number of visible cells
     * @param totalItemCount   The number of items in the list
     */
    private void dispatchScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Starts the animation for the view, based on the scrolling direction and the view offset.
     *
     * @param v      The view that needs to be animated
     * @param offset The position of the view
     * @param dir    The direction of the scroll
     */
    private void startItemAnimation(View v, int offset, int dir) {
        // Duration and interpolator are set before the effect runs, so an effect may still
        // override them on the animator.
        ViewPropertyAnimator animator = v.animate().setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        // Normalised so effects only ever see -1 or 1. A direction of 0 becomes -1.
        dir = dir > 0 ? 1 : -1;
        transitionEffect.prepareItem(v, offset, dir);
        transitionEffect.animateItem(v, offset, dir, animator);
        // The animator is started explicitly after both effect calls, so the effect's targets take
        // part in a single animation.
        animator.start();
    }

    /**
     * Probes the list for views that should be animated, and triggers the transitionEffect if applicable
     *
     * @param listView         The list of views
     * @param firstVisibleItem The index of the first visible cell
     * @param visibleItemCount The number of visible cells
     * @param totalItemCount   The number of items in the list
     */
    public final void animateVisibleItems(ViewGroup listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        boolean firstTime = firstVisiblePosition == -1 || lastVisiblePosition == -1;
        // Inclusive last visible position, e.g. first 10 with 6 visible gives 15.
        int visibleItemEnd = firstVisibleItem + visibleItemCount - 1;

        if (!animationEnabled || firstTime) {
            if (firstTime) {
                for (int i = firstVisibleItem; i <= visibleItemEnd; i++) {
                    animatedItems.add(i);
                }
            }
        } else {
            updateScrollSpeed(firstVisibleItem, totalItemCount);
            // Positions revealed above the previous first one, when scrolling up. getChildAt
            // counts from the first visible item, so child i is position firstVisibleItem + i,
            // e.g. previous first 10 and now 8 animates positions 8 and 9 with -1.
            for (int i = 0; i < firstVisiblePosition - firstVisibleItem; i++) {
                View v = listView.getChildAt(i);
                animateView(v, firstVisibleItem + i, -1);
            }

            // Positions revealed below the previous last one, when scrolling down. E.g. previous
            // end 15 and now 17 animates positions 17 and 16 with 1.
            for (int i = 0; i < visibleItemEnd - lastVisiblePosition; i++) {
                View v = listView.getChildAt(visibleItemEnd - firstVisibleItem - i);
                animateView(v, visibleItemEnd - i, 1);
            }
        }

        // The range is recorded even while animation is disabled. Items revealed then, e.g. by
        // layout passes at idle, are not animated on a later scroll.
        firstVisiblePosition = firstVisibleItem;
        lastVisiblePosition = visibleItemEnd;
    }

    //endregion

    //region AbsListView.OnScrollListener implementation

    /**
     * Callback method to be invoked when the list or grid has been scrolled. This will be
     * called after the scroll has completed
     * <p/>
     * This callback will also be called if visible item range changes after a layout
     * calculation. In that case, scrollState will be SCROLL_STATE_IDLE.
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell (ignore if
     *                         visibleItemCount == 0)
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount   the number of items in the list adaptor
     */
    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Animation runs before the wrapped listener is notified.
        animateVisibleItems((ViewGroup) view, firstVisibleItem, visibleItemCount, totalItemCount);
        dispatchScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Callback method to be invoked while the list view or grid view is being scrolled. If the
     * view is being scrolled, this method will be called before the next frame of the scroll is
     * rendered. In particular, it will be called before any calls to
     * {@link #onScroll(AbsListView, int, int, int)}.
     *
     * @param view        The view whose scroll state is being reported
     * @param scrollState The current scroll state. One of
     *                    {@link #SCROLL_STATE_TOUCH_SCROLL}, {@link #SCROLL_STATE_FLING} or {@link #SCROLL_STATE_IDLE}.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling enables animation, a fling that follows keeps it enabled, and idle turns
        // it off. Scrolls that never pass through a touch state therefore do not animate.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isFlinging = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                this.animationEnabled = true;
                isFlinging = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.animationEnabled = false;
                isFlinging = false;
                break;
        }

        dispatchScrollStateChanged(view, scrollState);
    }

    //endregion
}
