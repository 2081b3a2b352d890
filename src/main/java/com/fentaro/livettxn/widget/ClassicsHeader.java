/*
 * The header keeps one text line for each refresh state: onStateChanged picks the state text, and
 * showText adds the last-refresh time when that is enabled and known. mLastTime is set only when
 * the layout returns to None straight from Refreshing, so the time line appears only after the
 * first completed refresh. Every state other than release, refreshing and finished falls back to
 * the pull text.
 */
package com.fentaro.livettxn.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Refresh header of the lists: a text line that follows the pull, release and refreshing states
 * of its SmartRefreshLayout, optionally with the time of the last refresh below it.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    private boolean mEnableLastTime = true;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp of top and bottom padding, converted to pixels for this display.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        showText("下拉刷新");
    }

    /**
     * Whether the time of the last refresh is shown under the state text.
     */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        // Redraws at once so the time line appears or disappears without waiting for a state
        // change; the state text is reset to the pull text.
        showText("下拉刷新");
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                showText("释放立即刷新");
                break;
            case Refreshing:
                showText("正在刷新...");
                break;
            case None:
                if (oldState == RefreshState.Refreshing) {
                    mLastTime = new Date();
                    showText("刷新完成");
                } else {
                    showText("下拉刷新");
                }
                break;
            default:
                showText("下拉刷新");
                break;
        }
    }

    private void showText(String state) {
        if (mEnableLastTime && mLastTime != null) {
            // Shows only month, day, hours and minutes, in 24-hour form; the year is not shown.
            setText(state + "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(mLastTime));
        } else {
            setText(state);
        }
    }
}
