/*
 * Shows upcoming live sessions in a list, each row with a cover image, title, start time and a
 * days, hours and minutes countdown. Once the list has items, a java.util.Timer ticks every minute
 * and moves onto the UI thread. Each tick takes 60 seconds off every positive countDown, updates
 * that bean's timeFlag and redraws the list. Binding a row shows its countDown through
 * setTimeShow; when the countdown has run out, binding instead posts a refresh_time_end event on
 * the app's EventBus, on which the adapter registers itself when built. cancelTime stops the
 * ticks.
 */
package com.fentaro.livettxn.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.eventbus.EventBus;
import com.fentaro.livettxn.http.bean.HomeLiveStartBean.LiveNotStartBean;
import com.fentaro.livettxn.ui.activity.fragment.HomeWartingLiveFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveTrailerAdapter extends BaseQuickAdapter<LiveNotStartBean, BaseViewHolder> {
    /**
     * The constructor replaces this with its own list, and setNewData never reassigns it, so ticks
     * always act on the constructor's list.
     */
    private List<LiveNotStartBean> liveNotStartBeans = new ArrayList<>();
    private Context context;
    /**
     * Null until startTime first runs; cancelTime stops the timer but keeps the reference, so
     * setNewData will not start another one afterwards.
     */
    private Timer timer;
    /**
     * Only checked for null before the countdown-ended event is posted.
     */
    private HomeWartingLiveFragment liveListFragment;

    public LiveTrailerAdapter(List<LiveNotStartBean> listData, Context mContext, HomeWartingLiveFragment fragment) {
        super(R.layout.item_live_list_layout, listData);
        this.context = mContext;
        // The list is kept here as well as given to super, and the timer changes these same bean
        // objects in place.
        this.liveNotStartBeans = listData;
        this.liveListFragment = fragment;
        EventBus.getDefault().register(this);
        // The timer starts once the list is non-empty: here, or when the first data is set.
        if (liveNotStartBeans.size() > 0) {
            startTime();
        }
    }

    @Override
    public void setNewData(List<LiveNotStartBean> data) {
        super.setNewData(data);
        // The size tested is that of liveNotStartBeans, the constructor's list, not of data; the
        // timer == null check keeps a second Timer from being started.
        if (timer == null && liveNotStartBeans.size() > 0) {
            startTime();
        }
    }

    /**
     * Stops future ticks, but a tick already posted to the UI thread still runs.
     */
    public void cancelTime() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTime() {
        // Delay 0 and period 60000 ms, so the first tick runs at once and every countdown drops by
        // 60 seconds as soon as the timer starts.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("============list长度", liveNotStartBeans.size());
                        for (int i = 0; i < liveNotStartBeans.size(); i++) {
                            int useTime = liveNotStartBeans.get(i).getCountDown();
                            // Rows already at zero or below are skipped, so a countdown stops at
                            // its first non-positive value, e.g. 150 becomes 90, then 30, then -30
                            // and stays there.
                            if (useTime > 0) {
                                useTime = useTime - 60;
                                liveNotStartBeans.get(i).setCountDown(useTime);
                                // timeFlag becomes false only when the new value is at most 60 and
                                // the flag was true; every other decremented row gets true. E.g.
                                // from 90 with flag true it becomes 30 and false, and on the next
                                // tick -30 and true again.
                                if (useTime <= 60 && liveNotStartBeans.get(i).isTimeFlag()) {
                                    liveNotStartBeans.get(i).setTimeFlag(false);
                                } else {
                                    liveNotStartBeans.get(i).setTimeFlag(true);
                                }
                                // Runs once for each row changed in this pass, and each call
                                // rebinds every visible row through convert.
                                notifyDataSetChanged();
                            }
                        }
                    }
                });

            }
        }, 0, 60000);
    }

    @Override
    protected void convert(final BaseViewHolder helper, LiveNotStartBean item) {
        // Clicks on live_item_view go to the adapter's item-child click listener along with the
        // row position.
        helper.addOnClickListener(R.id.live_item_view);
        helper.setVisible(R.id.rl_time_view, true);
        helper.setVisible(R.id.tv_detail, true);
        helper.setVisible(R.id.view_bg, true);
        try {
            // countDown is in seconds, the unit that setTimeShow splits into days, hours and
            // minutes.
            if (item.getCountDown() > 0) {
                int useTime = item.getCountDown();
                // The view tv_time_second is passed as the minutes view.
                setTimeShow(useTime, helper.getView(R.id.tv_time_day), helper.getView(R.id.tv_time_hour), helper.getView(R.id.tv_time_second));
            } else {
                if (liveListFragment != null) {
                    // Posted on every bind of a row whose countdown is zero or less, so each
                    // redraw or scroll that rebinds such a row posts it again.
                    EventBus.getDefault().post("", "refresh_time_end");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_time, "直播开始时间:" + item.getStart_time());
        // One image serves as both placeholder and error image.
        Glide.with(context)
                .load(item.getCover_img())
                .apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.mipmap.ic_load_loading_and_error_and_empty)
                        .error(R.mipmap.ic_load_loading_and_error_and_empty))
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Resizes the view to the cover's aspect ratio: the content width over the
                        // drawable's intrinsic width gives the scale, which is applied to the
                        // intrinsic height. E.g. a 1000 px wide view with no padding and a 500x300
                        // image gives scale 2.0 and height 600.
                        ImageView imageView = helper.getView(R.id.iv_page_bground);
                        if (imageView != null) {
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            params.height = vh + imageView.getPaddingTop()
                                    + imageView.getPaddingBottom();
                            imageView.setLayoutParams(params);
                        }
                        // Returning false lets Glide still put the drawable into the view after
                        // the resize.
                        return false;
                    }
                }).into((ImageView) helper.getView(R.id.iv_page_bground));
    }

    /**
     * useTime is in seconds; day, hour and minutes are written to the three views, each padded to
     * at least two digits.
     */
    private void setTimeShow(long useTime, TextView mTxtDay, TextView mTxtHour, TextView mTxtMin) {
        String mDay;
        String mHour;
        String mMin;
        String mSecond;
        // Whole days come from 86400-second units, and hour and min come from what remains, e.g.
        // 3660 gives day 0, hour 1, min 1 and second 0.
        int day = (int) (useTime / 3600 / 24);
        int hour = (int) ((useTime - day * 3600 * 24) / 3600);
        int min = (int) (((useTime - day * 3600 * 24) - hour * 3600) / 60 % 60);
        int second = (int) (useTime % 60);
        // Seconds left over round the minutes up, carried into hour and day. E.g. 90120 gives day
        // 01, hour 01, minutes 02, 3600 gives hour 01, minutes 00, and 86399 gives day 01.
        if (second > 0) {
            min += 1;
            if (min == 60) {
                min = 0;
                hour += 1;
                if (hour == 24) {
                    hour = 0;
                    day += 1;
                }
            }
        }
        // Values under 10 get a leading zero, and a day count of 100 or more shows all its digits.
        if (hour < 10) {
            mHour = "0" + hour;
        } else {
            mHour = "" + hour;
        }
        if (min < 10) {
            mMin = "0" + min;
        } else {
            mMin = "" + min;
        }
        if (second < 10) {
            mSecond = "0" + second;
        } else {
            mSecond = "" + second;
        }
        if (day < 10) {
            mDay = "0" + day;
        } else {
            mDay = "" + day;
        }
        mTxtDay.setText(mDay);
        mTxtHour.setText(mHour);
        mTxtMin.setText(mMin);
    }
}
