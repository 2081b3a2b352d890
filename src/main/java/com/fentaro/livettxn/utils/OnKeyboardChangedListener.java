/*
 * Callback with a single onChange method taking a show flag and three int sizes.
 */
package com.fentaro.livettxn.utils;

/**
 * 键盘弹出监听器接口
 */
public interface OnKeyboardChangedListener {
    void onChange(boolean show, int keyboardHeight, int oldw, int oldh);
}
