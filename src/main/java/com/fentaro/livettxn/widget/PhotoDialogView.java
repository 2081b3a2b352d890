/*
 * Shows an image from a URL in a Dialog styled photo_dialog, where tapping either the image or the
 * close icon dismisses it. The constructor builds the dialog and starts the Glide load straight
 * away, so show() only displays what is already set up.
 */
package com.fentaro.livettxn.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fentaro.livettxn.R;

public class PhotoDialogView {
    private Context context;
    private Dialog mDialog;
    private ImageView mLargeImg;
    private ImageView mCloseImg;
    private String mImgUrl;

    public PhotoDialogView(Context context, String imgUrl) {
        this.context = context;
        mImgUrl = imgUrl;
        // The field is null in every fresh instance, so each PhotoDialogView builds exactly one
        // dialog here. initView must run before the listeners below, because it assigns both image
        // views.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.photo_dialog);
            View root = View.inflate(context, R.layout.dialog_photo, null);
            initView(root);
            mDialog.setContentView(root);
        }
        mLargeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Centres any Dialog passed in by rewriting its window gravity; it does not touch this
     * instance's own dialog.
     */
    public static void setDialogWindowAttr(Dialog dlg, Context ctx) {
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        dlg.getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mLargeImg = (ImageView) view.findViewById(R.id.large_image);
        mCloseImg = (ImageView) view.findViewById(R.id.img_close);
        Glide.with(context).load(mImgUrl).into(mLargeImg);
    }

    public void show() {
        // show and dismiss both guard against a null dialog, although the constructor always
        // creates one.
        if (mDialog != null) mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }
}
