/*
 * Wires the landscape chat fragment's layout into its fields. bind looks up eight views by id in
 * the inflated source and casts the six whose fields have a narrower type than View. It also
 * attaches a debounced click listener to four of them, and each of those listeners forwards the
 * click to the fragment's single onClick switch. unbind clears the same eight fields. The fragment
 * calls bind from onCreateView and unbind from onDestroyView, so the bound fields are only
 * non-null between those two calls.
 */
package com.fentaro.livettxn.ui.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentaro.livettxn.R;
import com.fentaro.livettxn.widget.ReadSizeLinearView;

public class ChatFragmentLand$$ViewBinder<T extends ChatFragmentLand> implements ButterKnife.ViewBinder<T> {
    public ChatFragmentLand$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the layout. A layout change that drops any of these ids therefore breaks binding instead
        // of leaving a null field. mRootView and mBGView are declared as plain View, so they need
        // no cast.
        View view = (View)finder.findRequiredView(source, R.id.share_rootview, "field \'mRootView\'");
        target.mRootView = view;
        view = (View)finder.findRequiredView(source, R.id.chat_view, "field \'mChatView\'");
        target.mChatView = (ReadSizeLinearView)finder.castView(view, R.id.chat_view, "field \'mChatView\'");
        view = (View)finder.findRequiredView(source, R.id.bg_view, "field \'mBGView\'");
        target.mBGView = view;
        view = (View)finder.findRequiredView(source, R.id.recycler_chat_land, "field \'recyclerChatLand\'");
        target.recyclerChatLand = (RecyclerView)finder.castView(view, R.id.recycler_chat_land, "field \'recyclerChatLand\'");
        view = (View)finder.findRequiredView(source, R.id.img_close, "field \'imgClose\' and method \'onClick\'");
        target.imgClose = (ImageView)finder.castView(view, R.id.img_close, "field \'imgClose\'");
        // The debouncing listener drops a click that follows too closely on one already handled,
        // then delegates to target.onClick. That method tells the four buttons apart only by the
        // clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.text_send_right, "field \'textSendRight\' and method \'onClick\'");
        target.textSendRight = (TextView)finder.castView(view, R.id.text_send_right, "field \'textSendRight\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ic_emojie_white, "field \'icEmojieWhite\' and method \'onClick\'");
        target.icEmojieWhite = (ImageView)finder.castView(view, R.id.ic_emojie_white, "field \'icEmojieWhite\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.pic_img_white, "field \'picImgWhite\' and method \'onClick\'");
        target.picImgWhite = (ImageView)finder.castView(view, R.id.pic_img_white, "field \'picImgWhite\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // This runs through ButterKnife.unbind in onDestroyView. Only the fragment's references
        // are dropped; the click listeners stay attached to the views themselves.
        target.mRootView = null;
        target.mChatView = null;
        target.mBGView = null;
        target.recyclerChatLand = null;
        target.imgClose = null;
        target.textSendRight = null;
        target.icEmojieWhite = null;
        target.picImgWhite = null;
    }
}
