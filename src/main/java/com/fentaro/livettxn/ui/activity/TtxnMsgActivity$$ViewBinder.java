/*
 * Binds the five views of the notification screen into the fields of a TtxnMsgActivity and
 * releases them again. bind looks each view up by id in the source, casts it to the field's type
 * and stores it. unbind sets the same fields back to null, so it is meant to follow a bind on the
 * same target.
 */
package com.fentaro.livettxn.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.widget.ClassicsHeader;

public class TtxnMsgActivity$$ViewBinder<T extends TtxnMsgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id in source and casts it into the matching field. The
   * quoted field name is the text ButterKnife uses in its error when a required view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.recyler_msg, "field 'mRecylerMsg'");
    target.mRecylerMsg = finder.castView(view, R.id.recyler_msg, "field 'mRecylerMsg'");
    view = finder.findRequiredView(source, R.id.classics_head_an, "field 'mClassicsHeadAn'");
    target.mClassicsHeadAn = finder.castView(view, R.id.classics_head_an, "field 'mClassicsHeadAn'");
    view = finder.findRequiredView(source, R.id.refreshLayout_an, "field 'mRefreshLayoutAn'");
    target.mRefreshLayoutAn = finder.castView(view, R.id.refreshLayout_an, "field 'mRefreshLayoutAn'");
    view = finder.findRequiredView(source, R.id.rl_footer_view, "field 'rlFooterView'");
    target.rlFooterView = finder.castView(view, R.id.rl_footer_view, "field 'rlFooterView'");
  }

  /**
   * Clearing every bound field means the activity holds no view references once unbinding is done.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mRecylerMsg = null;
    target.mClassicsHeadAn = null;
    target.mRefreshLayoutAn = null;
    target.rlFooterView = null;
  }
}
