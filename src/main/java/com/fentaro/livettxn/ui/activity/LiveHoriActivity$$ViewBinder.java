/*
 * Finds every view that LiveHoriActivity relies on inside source, casts each one to the type of
 * the matching field and stores it on the target. For the views that take taps, it also installs a
 * debounced click listener that sends the click to the target's single onViewClicked method. That
 * method receives the tapped View and must tell the buttons apart by it. bind must run after the
 * layout has been placed in source, and unbind later nulls the same fields.
 */
package com.fentaro.livettxn.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentaro.livettxn.R;

/**
 * The bound type is T, which may be LiveHoriActivity or a subclass, so one binder serves any such
 * activity whose fields are reachable from this package.
 */
public class LiveHoriActivity$$ViewBinder<T extends LiveHoriActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a findRequiredView followed by a castView. The quoted description is used only
   * in the error message when an id is missing or the view has the wrong type. If any lookup
   * fails, bind stops there: fields assigned earlier stay set and later fields stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures only target, which is final, so
    // reassigning view after a listener is installed does not change what that listener calls.
    View view;
    view = finder.findRequiredView(source, R.id.home_view, "field 'mHomeView'");
    target.mHomeView = finder.castView(view, R.id.home_view, "field 'mHomeView'");
    view = finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.preview_view, "field 'surfaceView'");
    // The description names both the field and the method, so an error for this id reports that
    // the field and the click handler both depend on it.
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    // DebouncingOnClickListener keeps one enabled flag shared by all its instances and posts a
    // task to clear it. A second tap on any bound view before that task runs is dropped, not just
    // a second tap on this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // p0 is the tapped view, so onViewClicked gets a different argument for each of the
        // thirteen views routed to it here.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tvPeopleNum'");
    target.tvPeopleNum = finder.castView(view, R.id.tv_people_num, "field 'tvPeopleNum'");
    view = finder.findRequiredView(source, R.id.iv_open, "field 'mImgOpen' and method 'onViewClicked'");
    target.mImgOpen = finder.castView(view, R.id.iv_open, "field 'mImgOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_chat, "field 'mImgChat' and method 'onViewClicked'");
    target.mImgChat = finder.castView(view, R.id.iv_chat, "field 'mImgChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_pre, "field 'imgPre' and method 'onViewClicked'");
    target.imgPre = finder.castView(view, R.id.img_pre, "field 'imgPre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = finder.castView(view, R.id.img_next, "field 'imgNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is stored with no listener; only the field assignment depends on this id.
    view = finder.findRequiredView(source, R.id.recycler_live_ware, "field 'recyclerLiveWare'");
    target.recyclerLiveWare = finder.castView(view, R.id.recycler_live_ware, "field 'recyclerLiveWare'");
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.bgView = finder.castView(view, R.id.bg_view, "field 'bgView'");
    view = finder.findRequiredView(source, R.id.iv_course_open, "field 'mIvCourseOpen' and method 'onViewClicked'");
    target.mIvCourseOpen = finder.castView(view, R.id.iv_course_open, "field 'mIvCourseOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_hudong, "field 'rl_hudong'");
    target.rl_hudong = finder.castView(view, R.id.rl_hudong, "field 'rl_hudong'");
    view = finder.findRequiredView(source, R.id.rl_preview_view, "field 'mRelaPreviewView'");
    target.mRelaPreviewView = finder.castView(view, R.id.rl_preview_view, "field 'mRelaPreviewView'");
    view = finder.findRequiredView(source, R.id.rl_emoji, "field 'rlEmoji'");
    target.rlEmoji = finder.castView(view, R.id.rl_emoji, "field 'rlEmoji'");
    // The delete button, send text, input field and emoji icon below are all routed to the same
    // onViewClicked, which is why its argument carries the view identity.
    view = finder.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'onViewClicked'");
    target.deleteButton = finder.castView(view, R.id.delete_button, "field 'deleteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_button, "field 'tvSendButton' and method 'onViewClicked'");
    target.tvSendButton = finder.castView(view, R.id.tv_send_button, "field 'tvSendButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text input gets a click listener as well, so taps on it also reach onViewClicked,
    // subject to the same shared debounce.
    view = finder.findRequiredView(source, R.id.edt_send, "field 'edtSend' and method 'onViewClicked'");
    target.edtSend = finder.castView(view, R.id.edt_send, "field 'edtSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_emojie, "field 'icEmojie' and method 'onViewClicked'");
    target.icEmojie = finder.castView(view, R.id.ic_emojie, "field 'icEmojie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_chat_emoji, "field 'recyclerChatEmoji'");
    target.recyclerChatEmoji = finder.castView(view, R.id.recycler_chat_emoji, "field 'recyclerChatEmoji'");
    view = finder.findRequiredView(source, R.id.fr_surface_play_view, "field 'frSurfacePlayView'");
    target.frSurfacePlayView = finder.castView(view, R.id.fr_surface_play_view, "field 'frSurfacePlayView'");
    // Two preview ids are bound here: preview_view goes to surfaceView and preview_view_play goes
    // to playViewSurface. They are separate fields and are not interchangeable.
    view = finder.findRequiredView(source, R.id.preview_view_play, "field 'playViewSurface'");
    target.playViewSurface = finder.castView(view, R.id.preview_view_play, "field 'playViewSurface'");
    view = finder.findRequiredView(source, R.id.img_progress, "field 'imgProgress'");
    target.imgProgress = finder.castView(view, R.id.img_progress, "field 'imgProgress'");
    view = finder.findRequiredView(source, R.id.center_button, "field 'centerButton' and method 'onViewClicked'");
    target.centerButton = finder.castView(view, R.id.center_button, "field 'centerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hudong, "field 'llHudong'");
    target.llHudong = finder.castView(view, R.id.ll_hudong, "field 'llHudong'");
    // wifi_fragment is looked up as a view in the layout and cast to the declared field type, like
    // the other entries.
    view = finder.findRequiredView(source, R.id.wifi_fragment, "field 'wifiFragment'");
    target.wifiFragment = finder.castView(view, R.id.wifi_fragment, "field 'wifiFragment'");
    // This is the last binding, so this id is reached only if every earlier lookup and cast
    // succeeded.
    view = finder.findRequiredView(source, R.id.tv_send_msg, "field 'tvSendMsg' and method 'onViewClicked'");
    target.tvSendMsg = finder.castView(view, R.id.tv_send_msg, "field 'tvSendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views, and any view
   * still attached can call onViewClicked until it is discarded.
   */
  @Override public void unbind(T target) {
    // The fields are nulled in the order bind assigned them, and each field bind sets appears
    // exactly once.
    target.mHomeView = null;
    target.surfaceView = null;
    target.ivMenu = null;
    target.tvPeopleNum = null;
    target.mImgOpen = null;
    target.mImgChat = null;
    target.imgPre = null;
    target.imgNext = null;
    target.recyclerLiveWare = null;
    target.bgView = null;
    target.mIvCourseOpen = null;
    target.rl_hudong = null;
    target.mRelaPreviewView = null;
    target.rlEmoji = null;
    target.deleteButton = null;
    target.tvSendButton = null;
    target.edtSend = null;
    target.icEmojie = null;
    target.recyclerChatEmoji = null;
    target.frSurfacePlayView = null;
    target.playViewSurface = null;
    target.imgProgress = null;
    target.centerButton = null;
    target.llHudong = null;
    target.wifiFragment = null;
    target.tvSendMsg = null;
  }
}
