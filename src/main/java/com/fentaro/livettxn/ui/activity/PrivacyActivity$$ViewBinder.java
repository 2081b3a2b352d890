/*
 * Looks up PrivacyActivity's title bar and text view in the source and stores them in the target's
 * fields; bind fills both fields and unbind resets both to null.
 */
package com.fentaro.livettxn.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentaro.livettxn.R;

public class PrivacyActivity$$ViewBinder<T extends PrivacyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent, so both
        // views are mandatory in the layout.
        view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.tv_txt, "field 'mTvTtxt'");
        target.mTvTtxt = finder.castView(view, R.id.tv_txt, "field 'mTvTtxt'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleBar = null;
        target.mTvTtxt = null;
    }
}
