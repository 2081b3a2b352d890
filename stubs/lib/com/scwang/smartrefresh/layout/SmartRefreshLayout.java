// Stand-in for SmartRefreshLayout 1.0.x SmartRefreshLayout, written from this app's calls.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh layout. Its header is the child View that implements {@link RefreshHeader};
 * it sits just above the top edge. The other children (the content, first of them) fill the
 * layout. Dragging down while the content is at its top moves everything down by half the finger's
 * travel; letting go past the header's height (60dp when the header has none) starts refreshing
 * and calls the {@link OnRefreshListener}, and the header stays shown until finishRefresh.
 *
 * <p>There is no pull-up footer here, so setEnableLoadmore changes nothing (the app pages through
 * its adapters' load-more instead).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;
    private static final int DEFAULT_THRESHOLD_DP = 60;

    private final int touchSlop;
    private final int defaultThreshold;

    private OnRefreshListener onRefreshListener;
    private RefreshState state = RefreshState.None;

    private float downX;
    private float downY;
    private boolean dragging;
    private int offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_THRESHOLD_DP, context.getResources().getDisplayMetrics());
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The refresh ends at once. The library's finishRefresh() keeps the header shown until
        // about a second after refreshing began, and it passes through a finishing state before
        // None.
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateOffsetTo(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    /** There is no pull-up footer to switch on or off. */
    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        View header = findHeaderView();
        return header == null ? null : (RefreshHeader) header;
    }

    private View findHeaderView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private View findContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RefreshHeader)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child instanceof RefreshHeader) {
                int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int heightSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(widthSpec, heightSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (child instanceof RefreshHeader) {
                int bottom = top - lp.bottomMargin;
                child.layout(childLeft, bottom - height, childLeft + width, bottom);
            } else {
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(ev)) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return isEnabled() && state != RefreshState.Refreshing;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drag(ev.getY());
                } else if (canStartDrag(ev)) {
                    startDrag(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    drag(ev.getY());
                    release(true);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release(false);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean canStartDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        View content = findContentView();
        return isEnabled() && state != RefreshState.Refreshing
                && dy > touchSlop && dy > Math.abs(dx)
                && (content == null || !content.canScrollVertically(-1));
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        drag(ev.getY());
    }

    private void drag(float y) {
        setOffset(Math.max(0, (int) ((y - downY) * DRAG_RATE)));
        if (offset == 0) {
            setState(RefreshState.None);
        } else if (offset >= getThreshold()) {
            setState(RefreshState.ReleaseToRefresh);
        } else {
            setState(RefreshState.PullDownToRefresh);
        }
    }

    private void release(boolean mayRefresh) {
        if (mayRefresh && state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateOffsetTo(getThreshold());
            // The listener is called as soon as the finger lifts, while the header is still
            // animating to its height. The library calls it only when that animation ends.
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        } else {
            setState(RefreshState.None);
            animateOffsetTo(0);
        }
    }

    private int getThreshold() {
        View header = findHeaderView();
        if (header != null && header.getVisibility() != GONE && header.getMeasuredHeight() > 0) {
            return header.getMeasuredHeight();
        }
        return defaultThreshold;
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState oldState = state;
        state = newState;
        RefreshHeader header = getRefreshHeader();
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
    }

    /** Moves every child down by this many pixels. */
    private void setOffset(int offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
