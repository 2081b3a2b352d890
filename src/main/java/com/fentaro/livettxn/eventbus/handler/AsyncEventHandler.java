/*
 * Runs subscriber methods on one background HandlerThread, created on the first asynchronous event
 * and reused after that, so asynchronous events run one at a time in the order they were posted.
 */
package com.fentaro.livettxn.eventbus.handler;

import android.os.Handler;
import android.os.HandlerThread;

import com.fentaro.livettxn.eventbus.Subscription;

/**
 * 在后台线程中执行订阅函数
 */
public class AsyncEventHandler implements EventHandler {

    private Handler mAsyncHandler;

    /**
     * Makes the reflective call once the runnable reaches the background thread.
     */
    DefaultEventHandler mEventHandler = new DefaultEventHandler();

    @Override
    public synchronized void handleEvent(final Subscription s, final Object event) {
        if (mAsyncHandler == null) {
            HandlerThread thread = new HandlerThread("EventBus-async");
            thread.start();
            mAsyncHandler = new Handler(thread.getLooper());
        }
        mAsyncHandler.post(new Runnable() {
            public void run() {
                mEventHandler.handleEvent(s, event);
            }
        });
    }
}
