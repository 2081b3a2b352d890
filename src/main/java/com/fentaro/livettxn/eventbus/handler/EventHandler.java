package com.fentaro.livettxn.eventbus.handler;

import com.fentaro.livettxn.eventbus.Subscription;

/**
 *
 * 事件处理接口
 */
public interface EventHandler {

    /**
     * 处理事件
     * @param s
     * @param event
     */
    void handleEvent(Subscription s, Object event);

}
