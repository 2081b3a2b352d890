/*
 * Shows, hides and detects the soft keyboard through InputMethodManager and the window's visible
 * frame; the show and hide helpers do nothing when that service is unavailable.
 */
package com.fentaro.livettxn.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class CloseSoftInput {

    /**
     * True when the visible part of the window is more than a quarter shorter than the window,
     * which is what a shown keyboard does.
     */
    public static boolean isSoftInputShow(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getHeight();
        // Example: a 2000 px root whose visible frame ends at 1200 has 800 px covered, which is
        // above 500, so the result is true; a root not yet laid out (height 0) gives false.
        return height > 0 && height - rect.bottom > height / 4;
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void openKeybord(EditText editText, Context context) {
        // Focus is taken first so that the keyboard is shown for this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
