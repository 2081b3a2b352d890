/*
 * Runs a one-per-second countdown of a number of seconds and shows the remaining days, hours and
 * minutes in three TextViews. An Rx interval emits tick indexes, map turns each index into the
 * seconds left, and onNext splits that into the day, hour, minute and second fields. showTextView
 * then reads those same fields. When the last value (0) has been shown, an empty event tagged
 * "refresh_time_end" is posted on the app EventBus. cancel stops the stream.
 */
package com.fentaro.livettxn.utils;

import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.fentaro.livettxn.eventbus.EventBus;
import com.fentaro.livettxn.eventbus.Subscription;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RxCountdownLive {
    private TextView mTextDay;
    private TextView mTextHour;
    private TextView mTextMinute;

    /**
     * Set in onSubscribe and read by cancel, so it always holds the current countdown's
     * subscription.
     */
    private Disposable mDisposable;

    /**
     * Read by map at every tick. For example, with 90 stored, tick 0 maps to 90 and tick 1 to 89.
     */
    private long mCountTime;

    private Subscription mSubscription;
    private long minute;
    private long second;
    private long hour;
    private long day;

    /**
     * time is in seconds. interval starts at 0 with no delay, so take(time + 1) emits time down to
     * 0; e.g. time=3 gives 3,2,1,0. A countdown already running is cancelled first.
     */
    public void startTime(TextView textDay, TextView textHour, TextView textMinute, long time, final String text) {
        cancel();
        mTextDay = textDay;
        mTextHour = textHour;
        mTextMinute = textMinute;
        this.mCountTime = time;
        // interval emits on a background scheduler, and the observeOn below moves onNext and
        // onComplete to the main thread, because both touch views or UI listeners.
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                //共发射 time + 1 个值
                .take(time + 1)
                //对发射的值进行处理
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        //实现倒计时的关键，就是在下游拿到上游发送事件的条数即可
                        return mCountTime - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe is called while subscribe() runs, so mDisposable is set
                        // before startTime returns and an immediate cancel() can stop it.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        initData(value, mTextDay, mTextHour, mTextMinute, text);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Only reached after the final tick; disposing through cancel() does not
                        // call onComplete, so a cancelled countdown posts nothing.
                        EventBus.getDefault().post("", "refresh_time_end");
                    }
                });
    }


    //时间更新
    private void initData(long mCountTime, TextView mTextDay, TextView mTextHour, TextView mTextMinute, String text) {
        //拿到剩余秒数，然后进行计算，得出天时分秒等各个值
        second = mCountTime;

        // Splits the remaining seconds into day, hour, minute and second. For example, 90061 gives
        // minute 1501 and second 1, then hour 25 and minute 1, then day 1 and hour 1.
        if (second >= 0) {
            minute = second / 60;
            second = second % 60;
            if (minute >= 0) {
                hour = minute / 60;
                minute = minute % 60;
                if (hour >= 24) {
                    day = hour / 24;
                    hour = hour % 24;
                } else {
                    day = 0;
                }
            }
        }

        LogUtils.e("timeUtils", "距离截止日期还有——>" + day + "天" + hour + "小时" + minute + "分钟" + second + "秒");
        //显示时间
        showTextView(text, mTextDay, mTextHour, mTextMinute);

    }


    /**
     * Does nothing when no countdown has been started or it is already disposed, which is why
     * startTime can call it first.
     */
    public void cancel() {
        //取消订阅
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void showTextView(String text, TextView mTextDay, TextView mTextHour, TextView mTextMinute) {
        LogUtils.e("==============livetime" + day + "====" + hour + "====" + minute);

        // Day and hour are padded to two digits; a day count of 100 or more prints all its digits.
        if (day < 10) {
            mTextDay.setText("0" + day);
        } else {
            mTextDay.setText(day + "");
        }

        if (hour < 10) {
            mTextHour.setText("0" + hour);
        } else {
            mTextHour.setText(hour + "");
        }

        // Minutes are shown rounded up by one, and seconds are never shown. For example, 125
        // seconds left gives minute 2, displayed as "03", and 59 seconds left shows "01".
        if (minute + 1 < 10) {
            mTextMinute.setText("0" + (minute + 1));
        } else {
            mTextMinute.setText((minute+1) + "");
        }
    }
}
