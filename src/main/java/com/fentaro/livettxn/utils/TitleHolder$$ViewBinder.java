/*
 * Binder used by ButterKnife to fill TitleHolder's six title-bar fields from a view tree, and to
 * null them again. Each field is assigned directly, so TitleHolder's fields must not be private.
 */
package com.fentaro.livettxn.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentaro.livettxn.R;

/**
 * 将注解TitleHolder类中的字段映射到标题栏布局文件的控件上
 * 此类是通过ButterKnife的注解生产的类，所以不要去修改此类
 *
 */
public class TitleHolder$$ViewBinder<T extends TitleHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails with the quoted field description if the id is absent from
     * source, and castView converts the view to the field's type before it is assigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        //左边的按钮
        view = finder.findRequiredView(source, R.id.left_image, "field 'mLeftImage'");
        target.mLeftImage = finder.castView(view, R.id.left_image, "field 'mLeftImage'");
        //右边的按钮
        view = finder.findRequiredView(source, R.id.right_image, "field 'mRightImage'");
        target.mRightImage = finder.castView(view, R.id.right_image, "field 'mRightImage'");
        //titlebar的名称
        view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, R.id.title_text, "field 'mTitleText'");
        //右边的名称
        view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText'");
        target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
        //整体的布局文件
        view = finder.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titlebar, "field 'mTitleBar'");
        //标题下方的那一条线
        view = finder.findRequiredView(source, R.id.titlebar_view_line, "field 'titlebar_view_line'");
        // No cast is needed because this field is declared as a plain View.
        target.titlebar_view_line = view;
    }

    /**
     * Clears every bound field so the holder stops referencing the title-bar views.
     */
    @Override public void unbind(T target) {
        target.mLeftImage = null;
        target.mRightImage = null;
        target.mTitleText = null;
        target.mRightText = null;
        target.mTitleBar = null;
        target.titlebar_view_line = null;
    }
}
