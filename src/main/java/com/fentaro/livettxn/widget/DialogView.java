/*
 * Shows a centred dialog of fixed size built from dialog_class_introduce, with a title, a message,
 * a submit button that runs the caller's listener and a cancel button that dismisses. The
 * constructor calls initView before it wires the listeners and texts, because the view fields are
 * null until then.
 */
package com.fentaro.livettxn.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fentaro.livettxn.R;
import com.fentaro.livettxn.utils.AppUtil;

public class DialogView {
    private Dialog mDialog;
    private TextView mTxt;
    private TextView mTitle;
    private Button mBtnCancel;
    private Button mBtnSumbit;
    private Context context;

    public DialogView(Context context, String title, String txt, View.OnClickListener itemsOnClick) {
        this.context = context;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.loading_dialog);
            View inflate = View.inflate(context, R.layout.dialog_class_introduce, null);
            initView(inflate);
            mDialog.setContentView(inflate);
            // The window attributes are applied after setContentView, so they act on the dialog's
            // configured window.
            setDialogWindowAttr(mDialog, context);
        }
        // The submit button does not dismiss by itself; the caller's listener must call dismiss if
        // the dialog should close.
        mBtnSumbit.setOnClickListener(itemsOnClick);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTitle.setText(title);
        mTxt.setText(txt);
    }


    /**
     * Centres the window and fixes it at 300 by 194 dp, converted to pixels by AppUtil.dppx with
     * the given context. Because the method is static and takes the Dialog as a parameter, any
     * dialog can reuse it.
     */
    public static void setDialogWindowAttr(Dialog dlg, Context ctx) {
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = AppUtil.dppx(300, ctx);
        lp.height = AppUtil.dppx(194, ctx); // 高度
        dlg.getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnSumbit = (Button) view.findViewById(R.id.btn_submit);
        mTitle = (TextView) view.findViewById(R.id.tv_title);
        mTxt = (TextView) view.findViewById(R.id.tv_txt);
    }

    /**
     * Relabels the cancel button; its click still dismisses the dialog.
     */
    public void setLeftText(String text) {
        mBtnCancel.setText(text);
    }

    public void setRightText(String text) {
        mBtnSumbit.setText(text);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
