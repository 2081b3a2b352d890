package com.fentaro.livettxn.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Courseware pager: a RecyclerView whose checkAutoAdjust aligns a page with the start of the view.
 */
public class AutoAdjustRecylerView extends RecyclerView {

    public AutoAdjustRecylerView(Context context) {
        super(context);
    }

    public AutoAdjustRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Snaps to the page at position (clamped to the item range), so that it fills the view.
     */
    public void checkAutoAdjust(int position) {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(target, 0);
        } else {
            scrollToPosition(target);
        }
    }
}
