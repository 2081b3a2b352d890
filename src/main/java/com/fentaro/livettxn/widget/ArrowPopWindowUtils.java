package com.fentaro.livettxn.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentaro.livettxn.R;

/**
 * Long-press popup of a chat message with two items: tip_text (quote) and copera_text (delete for
 * others' messages, recall for own ones). A click dismisses the popup and goes to the caller's
 * listener, which tells the items apart by id.
 */
public class ArrowPopWindowUtils {

    private final boolean mIsOthers;
    private final int mMsgType;

    /**
     * userType (the sender's role) does not change the items.
     */
    public ArrowPopWindowUtils(boolean isOthers, int msgType, int userType) {
        mIsOthers = isOthers;
        mMsgType = msgType;
    }

    public void showTipPopupWindow(View anchor, final View.OnClickListener listener) {
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_arrow_tip, null);
        TextView tipText = (TextView) contentView.findViewById(R.id.tip_text);
        TextView coperaText = (TextView) contentView.findViewById(R.id.copera_text);
        // A picture (1002) has no text to quote.
        if (mMsgType == 1002) {
            tipText.setVisibility(View.GONE);
            contentView.findViewById(R.id.popup_arrow_divider).setVisibility(View.GONE);
        }
        coperaText.setText(mIsOthers ? "删除" : "撤回");

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        tipText.setOnClickListener(clickListener);
        coperaText.setOnClickListener(clickListener);

        // Centred above the message, or below it when there is no room above.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - contentView.getMeasuredWidth()) / 2;
        int y = location[1] - contentView.getMeasuredHeight();
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }
}
