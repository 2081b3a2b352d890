/*
 * Connects a MainActivity instance to its layout through the ButterKnife binder contract. bind
 * looks up eight views by resource id, casts them into the target's fields, and gives five views a
 * debounced click listener that forwards to target.onClick. unbind sets the same eight fields back
 * to null, so the activity holds no views after unbinding. The description strings passed with
 * each id name the field or method involved and appear in the error that ButterKnife raises when a
 * required view is absent.
 */
package com.fentaro.livettxn;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentaro.livettxn.widget.CircleImageView;

/**
 * Bind class for {@link MainActivity}.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails fast when the id is not in the inflated hierarchy, so a layout
    // change that drops one of these views breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.viewPager_room, "field 'viewPagerHome'");
    target.viewPagerHome = finder.castView(view, R.id.viewPager_room, "field 'viewPagerHome'");
    view = finder.findRequiredView(source, R.id.iv_bg_img, "field 'mBgImg'");
    target.mBgImg = finder.castView(view, R.id.iv_bg_img, "field 'mBgImg'");
    view = finder.findRequiredView(source, R.id.iv_teacher_icon, "field 'mTeacherIcon'");
    target.mTeacherIcon = finder.castView(view, R.id.iv_teacher_icon, "field 'mTeacherIcon'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name, "field 'mTeacherName'");
    target.mTeacherName = finder.castView(view, R.id.tv_teacher_name, "field 'mTeacherName'");
    view = finder.findRequiredView(source, R.id.tv_honor, "field 'mTvHonor'");
    target.mTvHonor = finder.castView(view, R.id.tv_honor, "field 'mTvHonor'");
    // This view is both stored in a field and made clickable, which is why its description names
    // the field and the method together.
    view = finder.findRequiredView(source, R.id.tv_unread_message_tip_view, "field 'mMessageNum' and method 'onClick'");
    target.mMessageNum = finder.castView(view, R.id.tv_unread_message_tip_view, "field 'mMessageNum'");
    // The debouncing listener drops clicks that arrive too soon after an earlier one, so quick
    // double taps reach onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_heng_view, "field 'mTvHengView' and method 'onClick'");
    target.mTvHengView = finder.castView(view, R.id.tv_heng_view, "field 'mTvHengView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shu_view, "field 'mTvShuView' and method 'onClick'");
    target.mTvShuView = finder.castView(view, R.id.tv_shu_view, "field 'mTvShuView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // This view only gets a click handler and has no field, so unbind has nothing to clear for it
    // or for the exit view below.
    view = finder.findRequiredView(source, R.id.iv_message_tip_view, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_exit, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the eight field-backed views are cleared. The click listeners stay on their views and
    // still refer to the target.
    target.viewPagerHome = null;
    target.mBgImg = null;
    target.mTeacherIcon = null;
    target.mTeacherName = null;
    target.mTvHonor = null;
    target.mMessageNum = null;
    target.mTvHengView = null;
    target.mTvShuView = null;
  }
}
