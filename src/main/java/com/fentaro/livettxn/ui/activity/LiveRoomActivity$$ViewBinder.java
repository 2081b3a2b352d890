/*
 * Finds every view LiveRoomActivity uses inside source, casts each one to the type of its target
 * field and assigns it. For each clickable view, including several that have no field, it installs
 * a debounced listener that forwards the tapped View to the target's single onViewClicked method.
 * That method must distinguish the chat, course, live-control and share actions by the View it is
 * given. bind has to run once the layout exists in source, and unbind nulls only the fields bind
 * assigned.
 */
package com.fentaro.livettxn.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentaro.livettxn.R;

/**
 * T may be LiveRoomActivity or any subclass; the fields are read and written directly on target.
 */
public class LiveRoomActivity$$ViewBinder<T extends LiveRoomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order, each one a findRequiredView then a castView. The first id that
   * is absent or has the wrong type throws, leaving the earlier fields assigned and the rest
   * untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only labels the error if this id cannot be found or cast.
    view = finder.findRequiredView(source, R.id.recycler_chat, "field 'recyclerChat'");
    target.recyclerChat = finder.castView(view, R.id.recycler_chat, "field 'recyclerChat'");
    // The text input is also clickable, so focusing it by tap goes through onViewClicked and the
    // shared debounce.
    view = finder.findRequiredView(source, R.id.edt_send, "field 'edtSend' and method 'onViewClicked'");
    target.edtSend = finder.castView(view, R.id.edt_send, "field 'edtSend'");
    // The debounce flag is shared by every DebouncingOnClickListener. A tap on any bound view
    // suppresses taps on all of them until the posted re-enable runs.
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
    // Every listener here calls the same onViewClicked; only the view argument differs between
    // picImg, imgMore and the others.
    view = finder.findRequiredView(source, R.id.pic_img, "field 'picImg' and method 'onViewClicked'");
    target.picImg = finder.castView(view, R.id.pic_img, "field 'picImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClicked'");
    target.imgMore = finder.castView(view, R.id.img_more, "field 'imgMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and the next three are stored without listeners, so only their field assignments
    // depend on these ids.
    view = finder.findRequiredView(source, R.id.ll_hudong, "field 'llHudong'");
    target.llHudong = finder.castView(view, R.id.ll_hudong, "field 'llHudong'");
    view = finder.findRequiredView(source, R.id.recycler_chat_emoji, "field 'recyclerChatEmoji'");
    target.recyclerChatEmoji = finder.castView(view, R.id.recycler_chat_emoji, "field 'recyclerChatEmoji'");
    view = finder.findRequiredView(source, R.id.rl_bottom_live, "field 'rlBottomLive'");
    target.rlBottomLive = finder.castView(view, R.id.rl_bottom_live, "field 'rlBottomLive'");
    view = finder.findRequiredView(source, R.id.root_bottom_live, "field 'rootBottomLive'");
    target.rootBottomLive = finder.castView(view, R.id.root_bottom_live, "field 'rootBottomLive'");
    view = finder.findRequiredView(source, R.id.ll_chat_view, "field 'mLinearView'");
    target.mLinearView = finder.castView(view, R.id.ll_chat_view, "field 'mLinearView'");
    // preview_view fills surfaceView, and preview_view_play fills playViewSurface further down.
    // The two fields hold different views.
    view = finder.findRequiredView(source, R.id.preview_view, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.preview_view, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.rl_preview_view, "field 'mRelaPreviewView'");
    target.mRelaPreviewView = finder.castView(view, R.id.rl_preview_view, "field 'mRelaPreviewView'");
    // llManageUsers is both stored and clickable, so code that reads the field and code that
    // reacts to its taps refer to the same view.
    view = finder.findRequiredView(source, R.id.ll_manage_users, "field 'llManageUsers' and method 'onViewClicked'");
    target.llManageUsers = finder.castView(view, R.id.ll_manage_users, "field 'llManageUsers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvOnOrOffLive is only stored, while the separate live_on_or_off view below receives the
    // taps.
    view = finder.findRequiredView(source, R.id.tv_on_or_off_live, "field 'tvOnOrOffLive'");
    target.tvOnOrOffLive = finder.castView(view, R.id.tv_on_or_off_live, "field 'tvOnOrOffLive'");
    view = finder.findRequiredView(source, R.id.live_on_or_off, "field 'liveOnOrOff' and method 'onViewClicked'");
    target.liveOnOrOff = finder.castView(view, R.id.live_on_or_off, "field 'liveOnOrOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_live_ware, "field 'recyclerLiveWare'");
    target.recyclerLiveWare = finder.castView(view, R.id.recycler_live_ware, "field 'recyclerLiveWare'");
    // The previous and next image buttons both forward to onViewClicked, which must use the view's
    // identity to pick the direction.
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
    view = finder.findRequiredView(source, R.id.rl_emoji, "field 'rlEmoji'");
    target.rlEmoji = finder.castView(view, R.id.rl_emoji, "field 'rlEmoji'");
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
    // tvCloseWare is stored with no listener. The tappable rl_open_ware later in bind is a
    // different view and has no field.
    view = finder.findRequiredView(source, R.id.tv_close_ware, "field 'tvCloseWare'");
    target.tvCloseWare = finder.castView(view, R.id.tv_close_ware, "field 'tvCloseWare'");
    // rlToggleTeacher is stored and clickable; its taps reach onViewClicked like the rest.
    view = finder.findRequiredView(source, R.id.rl_toggle_teacher, "field 'rlToggleTeacher' and method 'onViewClicked'");
    target.rlToggleTeacher = finder.castView(view, R.id.rl_toggle_teacher, "field 'rlToggleTeacher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.bgView = finder.castView(view, R.id.bg_view, "field 'bgView'");
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tvPeopleNum'");
    target.tvPeopleNum = finder.castView(view, R.id.tv_people_num, "field 'tvPeopleNum'");
    // Unlike the horizontal binder, playViewSurface is bound here before mIvCourseOpen and
    // imgProgress. The order changes only which fields are already set if a later lookup throws.
    view = finder.findRequiredView(source, R.id.preview_view_play, "field 'playViewSurface'");
    target.playViewSurface = finder.castView(view, R.id.preview_view_play, "field 'playViewSurface'");
    view = finder.findRequiredView(source, R.id.iv_course_open, "field 'mIvCourseOpen' and method 'onViewClicked'");
    target.mIvCourseOpen = finder.castView(view, R.id.iv_course_open, "field 'mIvCourseOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_progress, "field 'imgProgress'");
    target.imgProgress = finder.castView(view, R.id.img_progress, "field 'imgProgress'");
    view = finder.findRequiredView(source, R.id.center_button, "field 'centerButton' and method 'onViewClicked'");
    target.centerButton = finder.castView(view, R.id.center_button, "field 'centerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fr_surface_play_view, "field 'frSurfacePlayView'");
    target.frSurfacePlayView = finder.castView(view, R.id.fr_surface_play_view, "field 'frSurfacePlayView'");
    // rlExitLive keeps a field reference as well as a listener, so the activity can reach this
    // view directly besides reacting to its taps.
    view = finder.findRequiredView(source, R.id.rl_exit_live, "field 'rlExitLive' and method 'onViewClicked'");
    target.rlExitLive = finder.castView(view, R.id.rl_exit_live, "field 'rlExitLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last field assignment; the remaining six ids are bound only for clicks.
    view = finder.findRequiredView(source, R.id.landspace_layout, "field 'mLandspaceFrameLayout'");
    target.mLandspaceFrameLayout = finder.castView(view, R.id.landspace_layout, "field 'mLandspaceFrameLayout'");
    // The description names only the method because no field receives this view. The lookup still
    // throws if ll_product is missing, so the layout must contain it.
    view = finder.findRequiredView(source, R.id.ll_product, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Share, open-course, back, live-share and camera-switch views follow the same pattern: each
    // is required in the layout and gets a listener, but there is no field for unbind to clear.
    view = finder.findRequiredView(source, R.id.rl_share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_open_ware, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back_jiba is required in the layout just like the others; a layout without it makes bind
    // throw at this point.
    view = finder.findRequiredView(source, R.id.iv_back_jiba, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_live_share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the final lookup, so reaching it means every earlier id was found and cast.
    view = finder.findRequiredView(source, R.id.iv_live_change_camera, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. None of the listeners set in bind are removed, including those on
   * the six method-only views, so they keep referencing target through their captured variable.
   */
  @Override public void unbind(T target) {
    target.recyclerChat = null;
    target.edtSend = null;
    target.icEmojie = null;
    target.picImg = null;
    target.imgMore = null;
    target.llHudong = null;
    target.recyclerChatEmoji = null;
    target.rlBottomLive = null;
    target.rootBottomLive = null;
    target.mLinearView = null;
    target.surfaceView = null;
    target.mRelaPreviewView = null;
    target.llManageUsers = null;
    target.tvOnOrOffLive = null;
    target.liveOnOrOff = null;
    target.recyclerLiveWare = null;
    target.imgPre = null;
    target.imgNext = null;
    target.rlEmoji = null;
    target.deleteButton = null;
    target.tvSendButton = null;
    target.tvCloseWare = null;
    target.rlToggleTeacher = null;
    target.bgView = null;
    target.tvPeopleNum = null;
    target.playViewSurface = null;
    target.mIvCourseOpen = null;
    target.imgProgress = null;
    target.centerButton = null;
    target.frSurfacePlayView = null;
    target.rlExitLive = null;
    // The field list ends with mLandspaceFrameLayout; the views after it in bind had no fields, so
    // there is nothing further to clear.
    target.mLandspaceFrameLayout = null;
  }
}
