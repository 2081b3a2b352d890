/*
 * Themed modal dialog showing a spinning image above a line of text. onCreate inflates the layout,
 * builds an endless rotation for the image and sets the text, falling back to a fixed loading
 * message when none was given. show ignores repeat calls, and cancel also stops the animation.
 */
package com.fentaro.livettxn.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentaro.livettxn.R;

public class TTxnProgresDialog extends Dialog {


    private Context context;
    private String progressText = null;

    TextView title;
    ImageView img;
    RotateAnimation rotate;

    /**
     * Without a text, progressText stays null and onCreate shows the default loading message.
     */
    public TTxnProgresDialog(Context context) {
        super(context, R.style.dialog_theme);
        this.context = context;
    }

    public TTxnProgresDialog(Context context, String progresstxt) {
        super(context, R.style.dialog_theme);
        this.context = context;
        this.progressText = progresstxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress);

        title = findViewById(R.id.custom_imageview_progress_title);
        img = findViewById(R.id.custom_imageview_progress_bar);
        // Turns 36000 degrees in 100000 ms about the image's centre, which is 360 degrees a
        // second, or one turn per second. The repeat count of -1 makes it endless.
        rotate = new RotateAnimation(0, 36000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(100000);// 设置动画持续时间
        rotate.setRepeatCount(-1);// 设置重复次数
        rotate.setFillAfter(false);// 动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(0);// 执行前的等待时间
        // setAnimation attaches the rotation without starting it at once; it runs from the image's
        // first drawn frame.
        img.setAnimation(rotate);

        // 文字
        title.setText(progressText == null ? "加载数据中，请稍后..." : progressText);
    }

    /**
     * A second call while visible does nothing, and any exception from super.show() is printed
     * instead of thrown to the caller.
     */
    @Override
    public void show() {
        try {
            if (!isShowing())
                super.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // img and rotate are only set in onCreate, so they are null if the dialog is cancelled
        // before it was ever shown.
        if (img != null) {
            img.clearAnimation();
        }
        if (rotate != null) {
            rotate.cancel();
        }
    }
}
