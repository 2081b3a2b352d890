/*
 * Wraps a title-bar layout and configures its title, left and right icons, right text, background
 * and bottom line. The constructor fills the six fields through ButterKnife, so the given view
 * must contain every one of the bound ids. After that, each method changes just the views it
 * names.
 */
package com.fentaro.livettxn.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fentaro.livettxn.R;

public class TitleHolder {

    /**
     * Fields are package-private because the generated binder in this package assigns them
     * directly.
     */
    @Bind(R.id.right_image)
    ImageView mRightImage;
    @Bind(R.id.title_text)
    TextView mTitleText;
    @Bind(R.id.right_text)
    TextView mRightText;
    @Bind(R.id.titlebar)
    RelativeLayout mTitleBar;
    @Bind(R.id.left_image)
    ImageView mLeftImage;
    @Bind(R.id.titlebar_view_line)
    View titlebar_view_line;

    public TitleHolder(View view) {
        // Uses the generated TitleHolder$$ViewBinder, which fails if any of the six ids is missing
        // under view.
        ButterKnife.bind(this, view);
    }

    /**
     * Takes a color value. defineTitle(title, bgColor), by contrast, passes its int to
     * setBackgroundResource, so that one needs a resource id.
     */
    public void setBackgroundColor(int color) {
        mTitleBar.setBackgroundColor(color);
    }

    /**
     * GONE, not INVISIBLE, so the line also stops taking up layout space.
     */
    public void setBotomViewGone() {

        titlebar_view_line.setVisibility(View.GONE);
    }

    public void setmTitleTextColor(int textColor) {
        mTitleText.setTextColor(textColor);
    }

    public void defineTitle(String title) {
        mTitleText.setText(title);
    }

    /**
     * Also turns both the title and the right text white, whatever colors they had before.
     */
    public void defineTitle(String title, int bgColor) {
        mTitleText.setText(title);
        mTitleText.setTextColor(Color.WHITE);
        mRightText.setTextColor(Color.WHITE);
        mTitleBar.setBackgroundResource(bgColor);
    }


    /**
     * The listener goes on the title text itself, not on the whole bar.
     */
    public void defineTitle(String title, View.OnClickListener click) {
        mTitleText.setText(title);
        mTitleText.setOnClickListener(click);
    }


    /**
     * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setLeftVisiblity(int visiblity) {
        mLeftImage.setVisibility(visiblity);
    }

    /**
     * Forces the left icon visible even if setLeftVisiblity hid it earlier.
     */
    public void defineLeft(int defaultIcon, View.OnClickListener click) {
        mLeftImage.setVisibility(View.VISIBLE);
        mLeftImage.setImageResource(defaultIcon);
        mLeftImage.setOnClickListener(click);
    }

    /**
     * icon is the image resource id of the right icon.
     */
    public void defineRight(int icon, View.OnClickListener click) {
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setImageResource(icon);
        mRightImage.setOnClickListener(click);
    }

    /**
     * text is the text shown on the right.
     */
    public void defineRight(String text, View.OnClickListener click) {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(text);
        mRightText.setOnClickListener(click);
    }

    /**
     * Same as defineRight(text, click), but also sets the text color.
     */
    public void defineRightTextAndColor(String text, View.OnClickListener click, int txtColor) {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(text);
        mRightText.setTextColor(txtColor);
        mRightText.setOnClickListener(click);
    }
}
