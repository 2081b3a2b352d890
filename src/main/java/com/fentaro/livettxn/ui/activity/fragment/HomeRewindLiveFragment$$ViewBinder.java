/*
 * Binds the four views of HomeRewindLiveFragment's layout to its fields and clears them again.
 * bind looks up each id in source, casts the found view to the field's type and assigns it. unbind
 * nulls the same four fields, so they are only usable between the two calls.
 */
package com.fentaro.livettxn.ui.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.widget.ClassicsHeader;

@SuppressWarnings("ALL")
public class HomeRewindLiveFragment$$ViewBinder<T extends HomeRewindLiveFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyler_msg, "field 'mRecylerMsg'");
        target.mRecylerMsg = finder.castView(view, R.id.recyler_msg, "field 'mRecylerMsg'");
        view = finder.findRequiredView(source, R.id.classics_head_an, "field 'headLoadView'");
        target.headLoadView = finder.castView(view, R.id.classics_head_an, "field 'headLoadView'");
        view = finder.findRequiredView(source, R.id.refreshLayout_an, "field 'mRefreshLayoutAn'");
        target.mRefreshLayoutAn = finder.castView(view, R.id.refreshLayout_an, "field 'mRefreshLayoutAn'");
        view = finder.findRequiredView(source, R.id.rl_footer_view, "field 'rlFooterView'");
        target.rlFooterView = finder.castView(view, R.id.rl_footer_view, "field 'rlFooterView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecylerMsg = null;
        target.headLoadView = null;
        target.mRefreshLayoutAn = null;
        target.rlFooterView = null;
    }
}
