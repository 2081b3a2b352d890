package com.fentaro.livettxn.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the layout of a root view and reports when the soft keyboard shows, hides or changes
 * height. The height is 0 while the keyboard is hidden.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRoot;
    private final OnKeyboardChangedListener mListener;
    private boolean mShow;
    private int mKeyboardHeight;

    public GlobalLayoutListener(View root, OnKeyboardChangedListener listener) {
        mRoot = root;
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mRoot.getWindowVisibleDisplayFrame(rect);
        int height = mRoot.getRootView().getHeight();
        int keyboardHeight = height - rect.bottom;
        boolean show = height > 0 && keyboardHeight > height / 4;
        if (!show) {
            keyboardHeight = 0;
        }
        if (show != mShow || keyboardHeight != mKeyboardHeight) {
            mShow = show;
            mKeyboardHeight = keyboardHeight;
            if (mListener != null) {
                mListener.onChange(show, keyboardHeight, mRoot.getWidth(), mRoot.getHeight());
            }
        }
    }
}
