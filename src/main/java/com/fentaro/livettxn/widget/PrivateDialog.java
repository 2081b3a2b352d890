/*
 * Wraps a Dialog styled loading_dialog that holds a button and an underlined text. Both report
 * clicks to the caller's listener, which tells them apart by view id.
 */
package com.fentaro.livettxn.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentaro.livettxn.R;

public class PrivateDialog {
    Context context;
    private Dialog mDialog;
    private Button mTvBtn;
    private TextView mTvPrivate;

    public PrivateDialog(Context context, View.OnClickListener itemsOnClick) {
        this.context = context;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.loading_dialog);
            View root = View.inflate(context, R.layout.dialog_privtae_layout, null);
            initView(root);
            mDialog.setContentView(root);
        }
        mTvBtn.setOnClickListener(itemsOnClick);
        mTvPrivate.setOnClickListener(itemsOnClick);
    }

    private void initView(View view) {
        mTvBtn = (Button) view.findViewById(R.id.tv_btn);
        mTvPrivate = (TextView) view.findViewById(R.id.tv_private);
        // setFlags replaces the text paint's whole flag set with the underline flag alone.
        mTvPrivate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    public void show() {
        if (mDialog != null)
            mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * mDialog is always assigned in the constructor, so it is not null here. Passing false stops
     * the back key from cancelling the dialog.
     */
    public void setCancelable(boolean isCancelable) {
        mDialog.setCancelable(isCancelable);
    }
}
