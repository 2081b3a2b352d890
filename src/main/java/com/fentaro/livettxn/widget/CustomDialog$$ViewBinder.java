/*
 * Fills the five view fields of a CustomDialog from an inflated layout, and clears them again in
 * unbind. ButterKnife.bind(this, inflate) in the CustomDialog constructor reaches bind with that
 * inflated view as source, so the fields are set before any dialog method runs.
 */
package com.fentaro.livettxn.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentaro.livettxn.R;

public class CustomDialog$$ViewBinder<T extends CustomDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the quoted field, when the id is absent from the source view,
   * so every one of these five ids must exist in dialog_custom. castView then casts the found view
   * to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_custondialog_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_custondialog_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_custondialog_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_custondialog_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_customdialog_leftbtn, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.tv_customdialog_leftbtn, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.tv_customdialog_rightbtn, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_customdialog_rightbtn, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.close_dialog, "field 'closeDialog'");
    target.closeDialog = finder.castView(view, R.id.close_dialog, "field 'closeDialog'");
  }

  /**
   * After unbind all five fields are null, so CustomDialog methods that touch them must not be
   * called again.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.closeDialog = null;
  }
}
