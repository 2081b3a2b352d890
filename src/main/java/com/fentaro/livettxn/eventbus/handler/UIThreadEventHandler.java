/*
 * Hands each event to a DefaultEventHandler on the main thread by posting a Runnable to a Handler
 * bound to the main Looper, so handleEvent returns at once, before delivery.
 */
package com.fentaro.livettxn.eventbus.handler;

import android.os.Handler;
import android.os.Looper;

import com.fentaro.livettxn.eventbus.Subscription;

/**
 *
 * 发布事件处理者，将跑在主线程。
 */
public class UIThreadEventHandler implements EventHandler {
    /**
     * 以handler的方式将事件发送到主线程
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * 默认事件分发触发函数
     */
    DefaultEventHandler mEventHandler = new DefaultEventHandler();

    @Override
    public void handleEvent(final Subscription s, final Object event) {
        // 默认在主线程中执行
        mUIHandler.post(new Runnable() {
            public void run() {
                // s and event are final so the anonymous Runnable can capture them; delivery runs
                // later, in posting order.
                mEventHandler.handleEvent(s, event);
            }
        });
    }
}
