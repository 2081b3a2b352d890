/*
 * Invokes the subscriber method by reflection on the calling thread and skips subscribers already
 * collected; any exception is printed and swallowed, so post goes on to the next subscription.
 */
package com.fentaro.livettxn.eventbus.handler;

import com.fentaro.livettxn.eventbus.Subscription;

/**
 * 在调用者线程中执行订阅函数
 */
public class DefaultEventHandler implements EventHandler {

    @Override
    public void handleEvent(Subscription s, Object event) {
        Object subscriber = s.subscriber.get();
        if (subscriber == null) {
            return;
        }
        try {
            s.targetMethod.invoke(subscriber, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
