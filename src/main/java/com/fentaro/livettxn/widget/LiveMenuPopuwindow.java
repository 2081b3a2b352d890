/*
 * Shows a full-width menu popup, sized to its content, with five entries (tv_ware, tv_recommand,
 * tv_teacher, tv_manage, switch_camera). All five send their clicks to the listener the caller
 * passes in, so the caller decides what each entry does. The teacher entry appears only for user
 * type 2. sethasOpen swaps the tv_open_ware label and colour, and setLiving only records a flag. A
 * touch released above ll_popu_view closes the menu.
 */
package com.fentaro.livettxn.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentaro.livettxn.R;

public class LiveMenuPopuwindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private final View view;
    private LinearLayout mTvWare;
    private TextView mTvOpenWare;
    private LinearLayout mTvSwitchCamera;
    private LinearLayout mTvManage;
    private LinearLayout mTvTeacher;
    private LinearLayout mTvRecommand;
    private Context mContext;
    private View mPopView;
    private int mUserType;
    private boolean mHasOpenWare;
    private boolean mLiving;

    public LiveMenuPopuwindow(Context context, int userType, View.OnClickListener itemsOnClick) {
        mContext = context;
        mUserType = userType;
        this.view = LayoutInflater.from(this.mContext).inflate(R.layout.popuwindow_live_menu_layout, null);
        mTvWare = (LinearLayout) view.findViewById(R.id.tv_ware);
        mTvOpenWare = (TextView) view.findViewById(R.id.tv_open_ware);
        mTvRecommand = (LinearLayout) view.findViewById(R.id.tv_recommand);
        mTvTeacher = (LinearLayout) view.findViewById(R.id.tv_teacher);
        mTvManage = (LinearLayout) view.findViewById(R.id.tv_manage);
        mTvSwitchCamera = (LinearLayout) view.findViewById(R.id.switch_camera);
        // Only userType 2 shows the tv_teacher entry; any other value hides it with GONE, so it
        // takes no space in the layout.
        if (2 == userType) {
            mTvTeacher.setVisibility(View.VISIBLE);
        } else {
            mTvTeacher.setVisibility(View.GONE);
        }
        // The menu does not handle these clicks itself. The caller's listener receives the clicked
        // view and can tell the entries apart by id.
        mTvWare.setOnClickListener(itemsOnClick);
        mTvRecommand.setOnClickListener(itemsOnClick);
        mTvTeacher.setOnClickListener(itemsOnClick);
        mTvManage.setOnClickListener(itemsOnClick);
        mTvSwitchCamera.setOnClickListener(itemsOnClick);
        this.setOutsideTouchable(true);
        this.view.setFocusable(true);
        this.view.setFocusableInTouchMode(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // dismiss when the touch is released above the content area
                mPopView = view.findViewById(R.id.ll_popu_view);
                // Unlike the goods popups, the content view is null-checked first, so a layout
                // without ll_popu_view consumes touches instead of throwing.
                if (mPopView != null) {
                    int top = view.findViewById(R.id.ll_popu_view).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Both positions are in the root's coordinates. With the content top at
                        // 800 px, a release at y 200 closes the menu.
                        if (y < top) {
                            dismiss();
                        }
                    }
                }

                // Every touch that reaches the root is consumed, even when the popup stays open.
                return true;
            }
        });

        this.setContentView(this.view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The height wraps the menu's entries while the width spans the full screen.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.collect_anim);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onDismiss() {
        this.dismiss();
    }

    @Override
    public void onClick(View view) {
    }

    public void setLiving(boolean living) {
        mLiving = living;
    }

    public void sethasOpen(boolean hasOpenWare) {
        mHasOpenWare = hasOpenWare;
        // true shows one label in the color_ff7200 colour and false shows the other in
        // color_ffffff; mContext must be non-null, because both branches read its resources.
        if (hasOpenWare) {
            mTvOpenWare.setText("关闭课件");
            mTvOpenWare.setTextColor(mContext.getResources().getColor(R.color.color_ff7200));
        } else {
            mTvOpenWare.setText("开启课件");
            mTvOpenWare.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        }
    }
}
