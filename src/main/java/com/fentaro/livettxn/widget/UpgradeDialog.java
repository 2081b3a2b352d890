/*
 * Builds a centered upgrade prompt in a Dialog, with chained setters for the version label,
 * release notes and the buttons' texts and handlers. The constructor decides once, from
 * isForceUpdate, whether a single force-update button or a cancel/confirm pair is shown. Every
 * button only dismisses the dialog until a setter replaces its listener, and show, dismiss,
 * isShowing and setCancelable forward to the wrapped Dialog.
 */
package com.fentaro.livettxn.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.utils.AppUtil;

public class UpgradeDialog {
    Context context;
    private Dialog mDialog;
    private TextView tv_show_app_version_name;
    private TextView mTvContent;
    private TextView mBtnLeft;
    private TextView mBtnRight;
    private TextView btn_force_update;
    private LinearLayout ll_no_force_update;
    private int isForceUpdate, isDownLoad;


    public UpgradeDialog(Context context, int isForceUpdate, int isDownLoad) {
        this.context = context;
        this.isForceUpdate = isForceUpdate;
        this.isDownLoad = isDownLoad;
        // mDialog is always null in a new instance, so the dialog and its views are built on every
        // construction.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.loading_dialog);
            View root = View.inflate(context, R.layout.dialog_upgrade, null);
            // isForceUpdate must be assigned first because initView reads it; initView also
            // overwrites isDownLoad with the stored "isDownLoad" value, replacing the constructor
            // argument.
            initView(root);
            mDialog.setContentView(root);
            setDialogWindowAttr(mDialog, context);
        }
        // These default handlers only close the dialog; setLeftTxt, setRightTxt and setForceTxt
        // replace them when given a non-null listener.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_force_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置弹框属性
     */
    public static void setDialogWindowAttr(Dialog dlg, Context ctx) {
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes(); //获取对话框当前的参数值

        lp.gravity = Gravity.CENTER;
        // Width 280 and height 320 pass through AppUtil.dppx with the context, and the window is
        // centered.
        lp.width = AppUtil.dppx(280, ctx); // 宽度
        lp.height = AppUtil.dppx(320, ctx);

        dlg.getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        tv_show_app_version_name = view.findViewById(R.id.tv_show_app_version_name);
        mTvContent = view.findViewById(R.id.tv_content);
        mBtnLeft = view.findViewById(R.id.btn_cancel);
        mBtnRight = view.findViewById(R.id.btn_sure);
        btn_force_update = view.findViewById(R.id.btn_force_update);
        ll_no_force_update = view.findViewById(R.id.ll_no_force_update);
        isDownLoad = SPUtils.getInstance().getInt("isDownLoad");
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        ViewGroup.LayoutParams lp = mTvContent.getLayoutParams();
        // A fixed 100dp height plus ScrollingMovementMethod makes long release notes scroll inside
        // the text view instead of growing the dialog.
        lp.height = SizeUtils.dp2px(100);
        mTvContent.setLayoutParams(lp);
        // 1 means forced: the cancel/confirm row is hidden and only the force button shows; any
        // other value shows the pair.
        if (1 == isForceUpdate) {
            ll_no_force_update.setVisibility(View.GONE);
            btn_force_update.setVisibility(View.VISIBLE);
        } else {
            ll_no_force_update.setVisibility(View.VISIBLE);
            btn_force_update.setVisibility(View.GONE);
        }
    }

    /**
     * Each % in content becomes a line break, so "Fix A%Fix B" shows on two lines; % has no
     * special meaning in replaceAll's regex. The label gets the version after a V, so "2.1" shows
     * as "版本号: V2.1".
     */
    public UpgradeDialog setContentText(String ver, String size, String content, int isDownLoadShowTips) {
        mTvContent.setText(content.replaceAll("%", "\n"));
        tv_show_app_version_name.setText("版本号: V" + ver);
        return this;
    }
    public UpgradeDialog setContentText(String ver,String content) {
        mTvContent.setText(content.replaceAll("%", "\n"));
        tv_show_app_version_name.setText("版本号: V" + ver);
        return this;
    }

    /**
     * Sets the body exactly as given, with no % conversion, and leaves the version label
     * unchanged.
     */
    public UpgradeDialog setContentText(String txt) {
        mTvContent.setText(txt);
        return this;
    }


    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public UpgradeDialog setLeftTxt(String txt, View.OnClickListener listener) {
        // A null text keeps the layout's label and a null listener keeps the current handler, so
        // either can change alone.
        if (txt != null) {
            mBtnLeft.setText(txt);
        }
        if (listener != null) {
            mBtnLeft.setOnClickListener(listener);
        }
        return this;
    }

    public UpgradeDialog setRightTxt(String txt, View.OnClickListener listener) {
        if (txt != null) {
            mBtnRight.setText(txt);
        }
        if (listener != null) {
            mBtnRight.setOnClickListener(listener);
        }
        return this;
    }

    public UpgradeDialog setForceTxt(String txt, View.OnClickListener listener) {
        if (txt != null) {
            btn_force_update.setText(txt);
        }
        if (listener != null) {
            btn_force_update.setOnClickListener(listener);
        }
        return this;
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

    public boolean isShowing() {
        return mDialog.isShowing();
    }


}
