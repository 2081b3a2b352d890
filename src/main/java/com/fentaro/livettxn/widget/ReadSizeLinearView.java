package com.fentaro.livettxn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The chat panel of the landscape room. Only bound by the chat fragment; no member of its own is
 * used.
 */
public class ReadSizeLinearView extends LinearLayout {

    public ReadSizeLinearView(Context context) {
        super(context);
    }

    public ReadSizeLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
