/*
 * Connects LoginActivity's annotated fields and its single onClick handler to views in the
 * inflated layout. bind looks up each id in source through the Finder, casts it to the field's
 * declared type and stores it on target. It then attaches a debouncing listener to every id that
 * the activity routes to onClick. unbind clears the stored field references afterwards, so it
 * belongs after bind on the same target, and it leaves the click listeners on the views.
 */
package com.fentaro.livettxn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentaro.livettxn.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind stop at the first
   * missing one with an error quoting its description string, rather than leaving a null field
   * behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, R.id.edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, R.id.edit_vcode, "field 'mEditVcode'");
    target.mEditVcode = finder.castView(view, R.id.edit_vcode, "field 'mEditVcode'");
    // The description names both a field and a method because this one view feeds two bindings:
    // the cast view becomes mTvGetvcode, and the same view object then gets the click listener.
    view = finder.findRequiredView(source, R.id.tv_getvcode, "field 'mTvGetvcode' and method 'onClick'");
    target.mTvGetvcode = finder.castView(view, R.id.tv_getvcode, "field 'mTvGetvcode'");
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick; each listener
    // passes the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_clearphonenum, "field 'imgClearphonenum' and method 'onClick'");
    target.imgClearphonenum = finder.castView(view, R.id.img_clearphonenum, "field 'imgClearphonenum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_clearvcode, "field 'imgClearvcode' and method 'onClick'");
    target.imgClearvcode = finder.castView(view, R.id.img_clearvcode, "field 'imgClearvcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_logo, "field 'mLoginLogo'");
    target.mLoginLogo = finder.castView(view, R.id.iv_login_logo, "field 'mLoginLogo'");
    view = finder.findRequiredView(source, R.id.tv_teacher, "field 'tvTeacher'");
    target.tvTeacher = finder.castView(view, R.id.tv_teacher, "field 'tvTeacher'");
    // viewTeacher is declared as a plain View, so no cast is needed and the found view is stored
    // directly; viewAssistant below takes the same path.
    view = finder.findRequiredView(source, R.id.view_teacher, "field 'viewTeacher'");
    target.viewTeacher = view;
    view = finder.findRequiredView(source, R.id.tv_assistant, "field 'tvAssistant'");
    target.tvAssistant = finder.castView(view, R.id.tv_assistant, "field 'tvAssistant'");
    view = finder.findRequiredView(source, R.id.view_assistant, "field 'viewAssistant'");
    target.viewAssistant = view;
    view = finder.findRequiredView(source, R.id.tv_privacy, "field 'mTvPrivacy' and method 'onClick'");
    target.mTvPrivacy = finder.castView(view, R.id.tv_privacy, "field 'mTvPrivacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_teacher and rl_assistant are only click sources with no matching field, so they get a
    // listener but nothing is stored for them or cleared in unbind.
    view = finder.findRequiredView(source, R.id.rl_teacher, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_assistant, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same twelve fields that bind assigned, so the activity stops holding view
   * references; the two listener-only ids have nothing to clear.
   */
  @Override public void unbind(T target) {
    target.mEditPhone = null;
    target.mEditVcode = null;
    target.mTvGetvcode = null;
    target.imgClearphonenum = null;
    target.tvLogin = null;
    target.imgClearvcode = null;
    target.mLoginLogo = null;
    target.tvTeacher = null;
    target.viewTeacher = null;
    target.tvAssistant = null;
    target.viewAssistant = null;
    target.mTvPrivacy = null;
  }
}
