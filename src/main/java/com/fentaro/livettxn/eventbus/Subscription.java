/*
 * Ties one annotated method to its registered object, thread mode and map key; EventBus creates
 * one per method in register, and the handlers read it at delivery.
 */
package com.fentaro.livettxn.eventbus;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 订阅者对象、接收函数与线程模式
 */
public class Subscription {

    /**
     * 订阅者对象，弱引用，未反注册的订阅者也不会泄漏
     */
    public Reference<Object> subscriber;

    public Method targetMethod;

    public ThreadMode threadMode;

    public EventType eventType;

    public Subscription(Object subscriber, Method method, ThreadMode mode, EventType type) {
        this.subscriber = new WeakReference<>(subscriber);
        this.targetMethod = method;
        this.threadMode = mode;
        this.eventType = type;
    }
}
