/*
 * Wraps an Android Dialog whose content comes from dialog_custom. The constructor inflates the
 * layout, binds its views through ButterKnife, optionally sets the message, and makes the left,
 * right and close views dismiss the dialog. Setters then restyle the texts or replace the button
 * listeners, several of them returning this so calls can be chained. show() displays the dialog
 * and sizes its window to the content.
 */
package com.fentaro.livettxn.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fentaro.livettxn.R;

public class CustomDialog {
    @Bind(R.id.tv_custondialog_title)
    TextView mTvTitle;
    @Bind(R.id.tv_custondialog_content)
    TextView mTvContent;
    @Bind(R.id.tv_customdialog_leftbtn)
    TextView mTvLeft;
    @Bind(R.id.tv_customdialog_rightbtn)
    TextView mTvRight;
    @Bind(R.id.close_dialog)
    ImageView closeDialog;
    private Dialog mDialog;

    /**
     * Binding must happen before the listeners below are set, because the view fields stay null
     * until ButterKnife.bind runs.
     */
    public CustomDialog(Context context, String content) {

        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.loading_dialog);
            View inflate = View.inflate(context, R.layout.dialog_custom, null);
            ButterKnife.bind(this, inflate);
            mDialog.setContentView(inflate);
        }
        // Null or empty content keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
        // These default listeners only dismiss. setLeftTxt or setRightTxt with a non-null listener
        // replaces them, and a click then closes the dialog only if that new listener calls
        // dismiss.
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public CustomDialog setContentText(String txt) {
        mTvContent.setText(txt);
        return this;
    }

    public CustomDialog setContentGravity(int gravity) {
        mTvContent.setGravity(gravity);
        return this;
    }

    public CustomDialog setContentText(CharSequence txt) {
        mTvContent.setText(txt);
        return this;
    }

    /**
     * Forces the title visible whatever its layout state, so calling this is what shows a title.
     */
    public CustomDialog setTitleText(String txt) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(txt);
        return this;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setLeftButtonGone() {
        mTvLeft.setVisibility(View.GONE);
    }

    public void showCloseic(boolean visible) {
        if (closeDialog != null) {
            closeDialog.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setButtonStyle() {
        mTvRight.setBackgroundResource(R.drawable.dialog_center_btn);
    }

    public CustomDialog setLeftButtonVisiable(int visiable) {
        mTvLeft.setVisibility(visiable);
        return this;
    }

    /**
     * A null txt leaves the current text and visibility unchanged. A non-null txt also makes the
     * button visible, which undoes setLeftButtonGone.
     */
    public CustomDialog setLeftTxt(String txt, View.OnClickListener listener) {
        if (txt != null) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvLeft.setText(txt);
        }
        if (listener != null) {
            mTvLeft.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Unlike setLeftTxt, this never changes the right button's visibility.
     */
    public CustomDialog setRightTxt(String txt, View.OnClickListener listener) {
        if (txt != null) {
            mTvRight.setText(txt);
        }
        if (listener != null) {
            mTvRight.setOnClickListener(listener);
        }
        return this;
    }


    /**
     * The window is resized after show(). RadioGroup.LayoutParams.WRAP_CONTENT is the inherited
     * ViewGroup constant, so the window wraps its content.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
            mDialog.getWindow().setLayout(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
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
