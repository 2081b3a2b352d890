/*
 * Callback that reports which item view was clicked and at which position.
 */
package com.fentaro.livettxn.widget;

import android.view.View;

/**
 * 自适应 recycleview笨版item 点击事件
 */
public interface AutoAdjustItemClickListener {

    public void onItemClick(View view, int position);
}
