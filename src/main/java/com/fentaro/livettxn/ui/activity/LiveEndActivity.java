package com.fentaro.livettxn.ui.activity;

import android.view.View;

import com.fentaro.livettxn.R;
import com.fentaro.livettxn.base.BaseActivity;
import com.fentaro.livettxn.base.BasePresenter;
import com.fentaro.livettxn.eventbus.EventBus;

/**
 * "Live has ended" screen. Opened from an ended live of the home list (extra startFlag "home") or
 * by a live room when its live ends; the room finishes itself, so in both cases the back button
 * returns to the list below. Coming out of a room, the home lists are refreshed as well, since the
 * live has just moved to the ended tab.
 */
public class LiveEndActivity extends BaseActivity {

    private boolean mFromHome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_end;
    }

    @Override
    protected void initView() {
        mFromHome = getIntent().getExtras() != null
                && "home".equals(getIntent().getExtras().getString("startFlag"));
        findViewById(R.id.live_end_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!mFromHome) {
            EventBus.getDefault().post("refresh", "refresh_home");
        }
        super.onBackPressed();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
